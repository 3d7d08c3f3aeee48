// Stand-in for one of the NIM IM SDK's internal loggers, com.netease.nimlib.support.log.core.Logger2 (missing from
// the checkout): writes to the Android log.
package com.netease.nimlib.support.log.core;

import android.util.Log;

public class Logger2 {

    public static void info(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void info(String tag, String msg, Throwable t) {
        Log.i(tag(tag), String.valueOf(msg), t);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void fatal(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    private static String tag(String tag) {
        return tag == null || tag.isEmpty() ? "NIM" : tag;
    }
}
