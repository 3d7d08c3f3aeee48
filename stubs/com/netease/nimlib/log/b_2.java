// Stand-in for the NIM IM SDK's obfuscated log class com.netease.nimlib.log.b_2 (only in NetEase's AAR): writes to
// the Android log.
package com.netease.nimlib.log;

import android.util.Log;

public class b_2 {

    public static void b(String msg) {
        Log.i("NIM", String.valueOf(msg));
    }

    public static void j(String msg) {
        Log.d("NIM", String.valueOf(msg));
    }
}
