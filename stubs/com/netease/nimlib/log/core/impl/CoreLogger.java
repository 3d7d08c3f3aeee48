// Stand-in for one of the NIM IM SDK's internal loggers, com.netease.nimlib.log.core.impl.CoreLogger (missing from
// the checkout): writes to the Android log.
package com.netease.nimlib.log.core.impl;

import android.util.Log;

public class CoreLogger {
    public static void warn(String msg) {
        Log.w("NIM", String.valueOf(msg));
    }
}
