// Stand-in for the NetEase RTC engine's file merger (com.netease.nrtc.utility.FileMerger): appends the files,
// in order, into the target file.
package com.netease.nrtc.utility;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public final class FileMerger {
    public static void merge(List<String> files, String target) throws IOException {
        try (OutputStream out = new FileOutputStream(target, true)) {
            byte[] buf = new byte[8192];
            for (String file : files) {
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
            }
        }
    }
}
