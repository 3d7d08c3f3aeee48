// Stand-in for the NIM SDK's com.netease.nimlib.util.SystemInfo (missing from the checkout): the device facts sent with a
// login. No phone identifiers are read (no IMEI permission).
package com.netease.nimlib.util;

import android.os.Build;
import android.provider.Settings;

import com.netease.nimlib.SdkConfig;

public class SystemInfo {
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAndroidId() {
        return SdkConfig.getContext() == null ? null
                : Settings.Secure.getString(SdkConfig.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getImei() {
        return null;
    }

    public static String getHardwareId() {
        return Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.HARDWARE;
    }
}
