// Stand-in for the NIM SDK's com.netease.nimlib.rts.c.b (missing from the checkout): whether the device runs at least
// the given Android API level (the RTS engine needs 14).
package com.netease.nimlib.rts.c;

import android.os.Build;

public class b {
    public static boolean a(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }
}
