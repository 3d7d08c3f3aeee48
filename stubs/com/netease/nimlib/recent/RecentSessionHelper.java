// Stand-in for the NIM IM SDK's own com.netease.nimlib.recent.RecentSessionHelper (missing from the checkout): the key
// of a session: its type and its id.
package com.netease.nimlib.recent;

public class RecentSessionHelper {
    public static String withPrefix(String sessionId, int sessionType) {
        return sessionType + "|" + sessionId;
    }

    /** A JSON object as a map (null for no text or no object). */
    public static java.util.Map<String, Object> parseAttachJson(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            org.json.JSONObject object = new org.json.JSONObject(json);
            java.util.Map<String, Object> map = new java.util.HashMap<>();
            java.util.Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
            return map;
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    public static String mapToJsonString(java.util.Map<String, Object> map) {
        return map == null ? null : new org.json.JSONObject(map).toString();
    }
}
