// Stand-in for the NIM IM SDK's internal logger com.netease.nimlib.diagnostics.log.core.Logger2 (missing from the checkout): writes to the
// Android log; nothing is buffered, so flush has nothing to do.
package com.netease.nimlib.diagnostics.log.core;

import android.util.Log;

public class Logger2 {
    private static final String TAG = "NIM";

    public static void debug(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag(tag), String.valueOf(msg), t);
    }

    private static String tag(String tag) {
        return tag == null || tag.isEmpty() ? TAG : tag;
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void flush() {
    }
}
