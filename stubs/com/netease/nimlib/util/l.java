// Stand-in for the NIM IM SDK's obfuscated network-state helper com.netease.nimlib.util.l (only in NetEase's AAR):
// the device's network state from ConnectivityManager.
package com.netease.nimlib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class l {
    private static NetworkInfo info(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean b(Context context) {
        NetworkInfo info = info(context);
        return info != null && info.isAvailable();
    }

    public static boolean c(Context context) {
        NetworkInfo info = info(context);
        return info != null && info.isConnected();
    }

    // 1 wifi, 2 mobile, 10 other, 0 none.
    public static int l(Context context) {
        NetworkInfo info = info(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1
                : info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 10;
    }
}
