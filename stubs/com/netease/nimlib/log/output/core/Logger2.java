// Stand-in for one of the NIM IM SDK's internal loggers, com.netease.nimlib.log.output.core.Logger2 (missing from the
// checkout): writes to the Android log.
package com.netease.nimlib.log.output.core;

import android.util.Log;

public class Logger2 {
    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag == null || tag.isEmpty() ? "NIM" : tag, String.valueOf(msg), t);
    }

    public static void logMsgAck(String msg) {
        Log.i("NIM", String.valueOf(msg));
    }
}
