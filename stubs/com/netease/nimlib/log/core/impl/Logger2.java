// Stand-in for one of the NIM IM SDK's internal loggers, com.netease.nimlib.log.core.impl.Logger2 (missing from the
// checkout): writes to the Android log.
package com.netease.nimlib.log.core.impl;

import android.util.Log;

public class Logger2 {
    public static void log(String tag, String msg) {
        Log.i(tag == null || tag.isEmpty() ? "NIM" : tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        log(null, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag == null || tag.isEmpty() ? "NIM" : tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag == null || tag.isEmpty() ? "NIM" : tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag == null || tag.isEmpty() ? "NIM" : tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag == null || tag.isEmpty() ? "NIM" : tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag == null || tag.isEmpty() ? "NIM" : tag, String.valueOf(msg), t);
    }
}
