/*
 * FileProvider subclass that adds nothing beyond what FileProvider provides.
 */
package com.weldavel.update;

import androidx.core.content.FileProvider;

public class UpdateFileProvider extends FileProvider {

}
