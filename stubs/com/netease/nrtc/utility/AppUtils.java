// Stand-in for the NetEase RTC engine's app info (com.netease.nrtc.utility.AppUtils): the host app's version name.
package com.netease.nrtc.utility;

import android.content.Context;

import com.netease.nrtc.engine.impl.CallEngine;

public final class AppUtils {
    public static String getVersion() {
        Context context = CallEngine.context;
        if (context == null) {
            return "";
        }
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
