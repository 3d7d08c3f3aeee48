// Stand-in for one of the NIM IM SDK's internal loggers, com.netease.nimlib.log.core.impl.Logger2 (missing from the
// checkout): writes to the Android log.
package com.netease.nimlib.log.core.impl;

import android.util.Log;

public class Logger2 {
    public static void log(String tag, String msg) {
        Log.i(tag == null || tag.isEmpty() ? "NIM" : tag, String.valueOf(msg));
    }
}
