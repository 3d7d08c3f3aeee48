// Stand-in for one of the NIM IM SDK's internal loggers, com.netease.nimlib.log.writer.base.LogWriter (missing from the
// checkout): writes to the Android log.
package com.netease.nimlib.log.writer.base;

import android.util.Log;

public class LogWriter {
    public static void e(String tag, String msg) {
        Log.e(tag == null || tag.isEmpty() ? "NIM" : tag, String.valueOf(msg));
    }
}
