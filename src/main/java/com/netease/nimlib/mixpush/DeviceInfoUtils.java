/*
 * Builds a flat JSON string holding the device's Build product, device, manufacturer, brand and
 * model, and adds the FCM state only when asked; each key comes from a ConfigStrings lookup.
 */
package com.netease.nimlib.mixpush;

import android.os.Build;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.mixpush.fcm.FcmUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfoUtils {
    /** 返回设备信息json */
    public static final String toDeviceInfoJson(boolean withFcm) {
        JSONObject jsonObject = new JSONObject();
        // A JSONException stops any further puts but is only printed, so the returned string holds
        // whatever keys were added before it.
        try {
            jsonObject.put(ConfigStrings.getString(""), Build.PRODUCT);
            jsonObject.put(ConfigStrings.getString(""), Build.DEVICE);
            jsonObject.put(ConfigStrings.getString(""), Build.MANUFACTURER);
            jsonObject.put(ConfigStrings.getString(""), Build.BRAND);
            jsonObject.put(ConfigStrings.getString(""), Build.MODEL);
            if (withFcm) {
                jsonObject.put(ConfigStrings.getString(""), FcmUtils.getState());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
