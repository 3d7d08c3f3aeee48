/*
 * Builds a JSON string of the device's product, device, manufacturer, brand and model taken from
 * Build; LoginManager sends it as mix-push info when no mix-push plugin is registered, and a JSON
 * error leaves the remaining fields out.
 */
package com.netease.nimlib.push;

import android.os.Build;

import com.cymenia.ConfigStrings;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {
    public static String getDeviceInfo() {
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put(ConfigStrings.getString(""), Build.PRODUCT);
            deviceInfo.put(ConfigStrings.getString(""), Build.DEVICE);
            deviceInfo.put(ConfigStrings.getString(""), Build.MANUFACTURER);
            deviceInfo.put(ConfigStrings.getString(""), Build.BRAND);
            deviceInfo.put(ConfigStrings.getString(""), Build.MODEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfo.toString();
    }
}
