// Stand-in for the NetEase report SDK's stream helper (com.netease.yunxin.report.util.IoUtils).
package com.netease.yunxin.report.util;

import java.io.Closeable;
import java.io.IOException;

final class IoUtils {
    static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
