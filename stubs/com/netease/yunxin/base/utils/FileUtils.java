// Stand-in for the NetEase base SDK's file helper (com.netease.yunxin.base.utils.FileUtils).
package com.netease.yunxin.base.utils;

import java.io.File;
import java.util.List;

public final class FileUtils {
    public static void deleteFiles(List<String> paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            if (path != null) {
                new File(path).delete();
            }
        }
    }
}
