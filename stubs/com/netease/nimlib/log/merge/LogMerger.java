// Stand-in for the NIM IM SDK's com.netease.nimlib.log.merge.LogMerger (missing from the checkout): writes two log
// files one after the other into a third.
package com.netease.nimlib.log.merge;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LogMerger {
    public static boolean merge(String first, String second, String target) {
        try (OutputStream out = new FileOutputStream(target)) {
            for (String path : new String[]{first, second}) {
                try (InputStream in = new FileInputStream(path)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
