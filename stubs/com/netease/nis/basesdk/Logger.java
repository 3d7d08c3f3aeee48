// Stand-in for the Yidun (NIS) base SDK's com.netease.nis.basesdk.Logger: writes to the Android log.
package com.netease.nis.basesdk;

import android.util.Log;

public class Logger {
    private static final String TAG = "NisBaseSdk";

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + " " + msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
