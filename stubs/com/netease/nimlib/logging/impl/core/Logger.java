// Stand-in for the NIM IM SDK's internal logger com.netease.nimlib.logging.impl.core.Logger (missing from the checkout): writes to the
// Android log; nothing is buffered, so flush has nothing to do.
package com.netease.nimlib.logging.impl.core;

import android.util.Log;

public class Logger {
    private static final String TAG = "NIM";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void logError(String tag, String msg, Throwable t) {
        Log.e(tag(tag), String.valueOf(msg), t);
    }

    public static void flush() {
    }

    private static String tag(String tag) {
        return tag == null || tag.isEmpty() ? TAG : tag;
    }
}
