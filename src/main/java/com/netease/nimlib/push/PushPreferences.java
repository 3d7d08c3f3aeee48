/*
 * Stores push, LBS and device-id settings in a private SharedPreferences file named from a
 * ConfigStrings prefix plus the app key. Strings are Base64-encoded with NO_WRAP on write and
 * decoded on read, and errors are logged and turned into null. The IP version is kept as a plain
 * int. The static block clears the file when the class is first initialised, so reads in a process
 * return only values written since then. getDeviceId delegates to DeviceIdentity, which in turn
 * uses getSavedDeviceId as its fallback.
 */
package com.netease.nimlib.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.logging.impl.core.Logger;
import com.netease.nimlib.push.net.lbs.IPVersion;
import com.netease.nimlib.push.net.lbs.LbsConfig;

public class PushPreferences {

    static {
        // commit is synchronous, so the clear finishes before any accessor here runs; SdkConfig
        // must already hold a context.
        SharedPreferences preferences = SdkConfig.getContext().getSharedPreferences(ConfigStrings.getString("") + SdkConfig.getAppKey(), Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
    }

    /**
     * Logs the id on every call.
     */
    public static String getDeviceId() {
        String id = DeviceIdentity.getDeviceId();
        Logger.log(ConfigStrings.getString("") + id);
        return id;
    }

    /**
     * Returns null when the key is absent or was set to null, because null is stored as Base64 of
     * an empty string, which is itself empty.
     */
    public static String getSavedDeviceId() {
        return getDecodedString(ConfigStrings.getString(""));
    }

    public static String getLbsAddress() {
        return getDecodedString(ConfigStrings.getString(""));
    }

    public static String getLinkAddress() {
        return getDecodedString(ConfigStrings.getString(""));
    }

    public static String getBackupLinkAddress() {
        return getDecodedString(ConfigStrings.getString(""));
    }

    public static String getUploadAddress() {
        return getDecodedString(ConfigStrings.getString(""));
    }

    public static String getDownloadAddress() {
        return getDecodedString(ConfigStrings.getString(""));
    }

    public static String getLbsResponse() {
        return getDecodedString(ConfigStrings.getString(""));
    }

    public static String getServerConfig() {
        return getDecodedString(ConfigStrings.getString(""));
    }


    /**
     * When unset, falls back to the int of LbsConfig.defaultIpVersion, which IPVersion.value maps
     * back.
     */
    public static IPVersion getIpVersion() {
        return IPVersion.value(getInt(ConfigStrings.getString(""), LbsConfig.defaultIpVersion.getValue()));
    }

    public static void setSavedDeviceId(String newValue) {
        putEncodedString(ConfigStrings.getString(""), newValue);
    }

    public static void setLbsAddress(String newValue) {
        putEncodedString(ConfigStrings.getString(""), newValue);
    }

    public static void setLinkAddress(String newValue) {
        putEncodedString(ConfigStrings.getString(""), newValue);
    }

    public static void setBackupLinkAddress(String newValue) {
        putEncodedString(ConfigStrings.getString(""), newValue);
    }

    public static void setUploadAddress(String newValue) {
        putEncodedString(ConfigStrings.getString(""), newValue);
    }

    public static void setDownloadAddress(String newValue) {
        putEncodedString(ConfigStrings.getString(""), newValue);
    }

    public static void setServerConfig(String newValue) {
        putEncodedString(ConfigStrings.getString(""), newValue);
    }

    public static void setIpVersion(IPVersion ipVersion) {
        // A null value is stored as the default, so the next read gives the same result as an
        // unset key.
        if (ipVersion == null) {
            ipVersion = LbsConfig.defaultIpVersion;
        }
        putInt(ConfigStrings.getString(""), ipVersion.getValue());
    }

    /**
     * Uses the same file name as the static block, so the clear applies to this file.
     */
    static SharedPreferences getPrefs() {
        return SdkConfig.getContext().getSharedPreferences(ConfigStrings.getString("") + SdkConfig.getAppKey(), Context.MODE_PRIVATE);
    }

    /**
     * Decoding uses the platform default charset, the same one getBytes uses in putEncodedString.
     */
    private static String getDecodedString(String key) {
        try {
            String base64 = getPrefs().getString(key, null);
            if (TextUtils.isEmpty(base64)) {
                return null;
            }
            byte[] value = Base64.decode(base64, Base64.NO_WRAP);
            return new String(value);
        } catch (Exception e) {
            Logger.logError(ConfigStrings.getString(""), ConfigStrings.getString(""), e);
            return null;
        }
    }

    private static int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    /**
     * Uses Apply so caution!
     */
    private static void putEncodedString(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk later, so reads in this
        // process see the value right away. For example, "abc" is stored as "YWJj", and null is
        // stored as an empty string.
        try {
            SharedPreferences.Editor editor = getPrefs().edit();
            if (value == null) {
                value = "";
            }
            editor.putString(key, Base64.encodeToString(value.getBytes(), Base64.NO_WRAP));
            editor.apply();
        } catch (Exception e) {
            Logger.logError(ConfigStrings.getString(""), ConfigStrings.getString(""), e);
        }
    }

    private static void putInt(String key, int value) {
        // apply, as in putEncodedString, so the disk write is asynchronous.
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        editor.apply();
    }
}
