// Stand-in for the NetEase RTC engine's system info (com.netease.nrtc.utility.SystemInfo).
package com.netease.nrtc.utility;

import android.os.Build;

import java.io.File;

public final class SystemInfo {
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isRooted() {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }
}
