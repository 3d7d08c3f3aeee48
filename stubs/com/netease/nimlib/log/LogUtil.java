// Stand-in for the NIM IM SDK's internal logger com.netease.nimlib.log.LogUtil (missing from the checkout): writes to the
// Android log; nothing is buffered, so flush has nothing to do.
package com.netease.nimlib.log;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "NIM";

    public static void logMixPush(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logMixPushQueue(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
