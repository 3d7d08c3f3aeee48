// Stand-in for the NetEase base SDK's stream helper (com.netease.yunxin.base.utils.StreamUtils).
package com.netease.yunxin.base.utils;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
