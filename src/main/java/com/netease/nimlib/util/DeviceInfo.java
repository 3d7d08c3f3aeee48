/*
 * Collects device identifiers and build values through the context held by SdkConfig. getDeviceId2
 * tries each source in turn and stops at the first usable one, ending in a random UUID kept in
 * shared preferences so that fallback stays the same across launches.
 */
package com.netease.nimlib.util;

import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.core.log.sdk.Logger2;

import java.util.UUID;

public class DeviceInfo {
    public static String getMacAddress() {
        return NetworkUtils.getWifiMacAddress(SdkConfig.getContext());
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAndroidId() {
        String str = null;
        try {
            // Any exception is printed and null is returned, which getDeviceId2 treats as missing.
            str = Settings.System.getString(SdkConfig.getContext().getContentResolver(), ConfigStrings.getString(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String getImei() {
        String str = null;
        // Without the configured permission, an error is logged and null is returned before the
        // telephony service is touched.
        if (!PermissionUtils.hasPermission(SdkConfig.getContext(), ConfigStrings.getString(""))) {
            Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return null;
        }
        try {
            str = ((TelephonyManager) SdkConfig.getContext().getSystemService(ConfigStrings.getString(""))).getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String getSerial() {
        return Build.SERIAL;
    }

    // Falls back through IMEI, Android ID, serial, MAC address and a stored UUID.
    public static String getDeviceId2() {
        String imei = getImei();
        if (imei == null || imei.equals("")) {
            String androidId = getAndroidId();
            // Besides null and empty, one configured value, compared in lower case, is rejected,
            // which sends the lookup on to the serial.
            if (androidId == null || androidId.toLowerCase().equals(ConfigStrings.getString("")) || androidId.equals("")) {
                String serial = getSerial();
                // Only null is tested here, so an empty serial string is returned as the
                // identifier.
                if (serial == null) {
                    String macAddress = getMacAddress();
                    if (macAddress == null || macAddress.equals("")) {
                        return getOrCreateUuid();
                    }
                    return macAddress;
                }
                return serial;
            }
            return androidId;
        }
        return imei;
    }

    private static String getOrCreateUuid() {
        String string = null;
        try {
            SharedPreferences sharedPreferences = SdkConfig.getContext().getSharedPreferences(ConfigStrings.getString(""), 0);
            // An empty default marks the first run; any stored value is reused unchanged.
            string = sharedPreferences.getString(ConfigStrings.getString(""), "");
            if (!string.equals("")) {
                return string;
            }
            String str = UUID.randomUUID().toString();
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(ConfigStrings.getString(""), str);
            // commit writes synchronously, so the new UUID is stored before it is returned.
            edit.commit();
            return str;
        } catch (Exception unused) {
            // On an exception the value read so far is returned, which may be null or empty.
            return string;
        }
    }
}
