// Stand-in for the NetEase live player SDK's file helper (com.netease.neliveplayer.util.file.FileUtil): size of a file or a directory tree.
package com.netease.neliveplayer.util.file;

import java.io.File;

public final class FileUtil {
    public static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
