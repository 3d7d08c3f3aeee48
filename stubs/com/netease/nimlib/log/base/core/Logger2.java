// Stand-in for one of the NIM IM SDK's internal loggers, com.netease.nimlib.log.base.core.Logger2 (missing from the
// checkout): writes to the Android log under its tag.
package com.netease.nimlib.log.base.core;

import android.util.Log;

public class Logger2 {

    public static void debug(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag(tag), String.valueOf(msg), t);
    }

    private static String tag(String tag) {
        return tag == null || tag.isEmpty() ? "NIM" : tag;
    }
}
