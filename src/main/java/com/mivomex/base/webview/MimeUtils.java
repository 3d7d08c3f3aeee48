/*
 * Looks up a file extension's MIME type in the platform's shared MimeTypeMap; an unknown extension
 * yields null.
 */
package com.mivomex.base.webview;

import android.webkit.MimeTypeMap;

public class MimeUtils {
    public static String getMimeType(String extension) {
        MimeTypeMap myMime = MimeTypeMap.getSingleton();
        return myMime.getMimeTypeFromExtension(extension);
    }
}
