// Stand-in for the NIM IM SDK's internal logger com.netease.nimlib.log.core.base.Logger2 (missing from the checkout): writes to the
// Android log; nothing is buffered, so flush has nothing to do.
package com.netease.nimlib.log.core.base;

import android.util.Log;

public class Logger2 {
    private static final String TAG = "NIM";

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    private static String tag(String tag) {
        return tag == null || tag.isEmpty() ? TAG : tag;
    }

    public static void warn(String tag, String msg) {
        e(tag, msg);
    }
}
