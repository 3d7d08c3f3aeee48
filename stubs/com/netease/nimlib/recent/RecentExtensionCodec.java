// Stand-in for the NIM IM SDK's own com.netease.nimlib.recent.RecentExtensionCodec (missing from the checkout): a
// recent contact's extension as the JSON text the store keeps.
package com.netease.nimlib.recent;

import org.json.JSONObject;

import java.util.Map;

public class RecentExtensionCodec {
    public static String toJson(Map<String, Object> extension) {
        return extension == null ? null : new JSONObject(extension).toString();
    }
}
