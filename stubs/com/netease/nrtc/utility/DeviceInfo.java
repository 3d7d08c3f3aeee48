// Stand-in for the NetEase RTC engine's device info (com.netease.nrtc.utility.DeviceInfo).
package com.netease.nrtc.utility;

import android.os.Build;

public final class DeviceInfo {
    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
