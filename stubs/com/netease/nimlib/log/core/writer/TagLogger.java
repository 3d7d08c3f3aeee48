// Stand-in for one of the NIM IM SDK's internal loggers, com.netease.nimlib.log.core.writer.TagLogger (missing from
// the checkout): writes to the Android log.
package com.netease.nimlib.log.core.writer;

import android.util.Log;

public class TagLogger {
    public static void write(String tag, String msg) {
        Log.d(tag == null || tag.isEmpty() ? "NIM" : tag, String.valueOf(msg));
    }
}
