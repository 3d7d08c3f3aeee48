// Stand-in for the NIM IM SDK's com.netease.nimlib.log.core.io.FileUtils2 (missing from the checkout): file helpers.
package com.netease.nimlib.log.core.io;

import java.io.Closeable;
import java.io.IOException;

public class FileUtils2 {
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
