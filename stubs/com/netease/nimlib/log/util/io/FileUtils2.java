// Stand-in for the NIM IM SDK's com.netease.nimlib.log.util.io.FileUtils2 (missing from the checkout): file helpers.
package com.netease.nimlib.log.util.io;

import java.io.File;

public class FileUtils2 {
    public static boolean createDir(String parent, String name) {
        File dir = name == null || name.isEmpty() ? new File(parent) : new File(parent, name);
        return dir.isDirectory() || dir.mkdirs();
    }
}
