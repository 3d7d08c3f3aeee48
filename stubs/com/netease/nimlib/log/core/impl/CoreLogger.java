// Stand-in for the NIM IM SDK's internal logger com.netease.nimlib.log.core.impl.CoreLogger (missing from the checkout): writes to the
// Android log; nothing is buffered, so flush has nothing to do.
package com.netease.nimlib.log.core.impl;

import android.util.Log;

public class CoreLogger {
    private static final String TAG = "NIM";

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
