// Stand-in for the NIM IM SDK's obfuscated helper com.netease.nimlib.util.u (only in NetEase's AAR): whether the app
// runs with notification channels (Android 8 and later, targeting it).
package com.netease.nimlib.util;

import android.content.Context;
import android.os.Build;

public class u {
    public static boolean a(Context context) {
        return Build.VERSION.SDK_INT >= 26 && context.getApplicationInfo().targetSdkVersion >= 26;
    }
}
