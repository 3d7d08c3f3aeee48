// Stand-in for the NIM IM SDK's internal logger com.netease.nimlib.log.base.logger.Logger2 (missing from the checkout): writes to the
// Android log; nothing is buffered, so flush has nothing to do.
package com.netease.nimlib.log.base.logger;

import android.util.Log;

public class Logger2 {
    private static final String TAG = "NIM";

    public static void logInfo(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void logException(String tag, String msg, Throwable t) {
        Log.e(tag(tag), String.valueOf(msg), t);
    }

    private static String tag(String tag) {
        return tag == null || tag.isEmpty() ? TAG : tag;
    }
}
