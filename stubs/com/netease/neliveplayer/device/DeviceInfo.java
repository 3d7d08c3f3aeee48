// Stand-in for the NetEase live player SDK's device info (com.netease.neliveplayer.device.DeviceInfo): model, ROM version
// and the H.264 (primary) / H.265 (secondary) decoders the device lists.
package com.netease.neliveplayer.device;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DeviceInfo {
    static String buildDeviceInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("model", Build.MODEL);
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("os", Build.VERSION.RELEASE);
            json.put("rom", getRomVersion());
            json.put("package", context == null ? "" : context.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    static JSONArray getPrimaryCodecs() {
        return decodersFor("video/avc");
    }

    static JSONArray getSecondaryCodecs() {
        return decodersFor("video/hevc");
    }

    static String getRomVersion() {
        return Build.DISPLAY;
    }

    private static JSONArray decodersFor(String mime) {
        JSONArray names = new JSONArray();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mime)) {
                    names.put(info.getName());
                }
            }
        }
        return names;
    }
}
