// Stand-in for the NIM IM SDK's own com.netease.nimlib.log.core.logger.Logger2 (missing from the checkout): the
// logger behind LogFacade; writes to the Android log.
package com.netease.nimlib.log.core.logger;

import android.util.Log;

public class Logger2 {
    private static final Logger2 INSTANCE = new Logger2();

    public static Logger2 getInstance() {
        return INSTANCE;
    }

    public static String buildTag(String tag) {
        return tag == null || tag.isEmpty() ? "NIM" : tag;
    }

    public static String buildMessage(String msg) {
        return String.valueOf(msg);
    }

    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
