// Stand-in for the NIM IM SDK's own com.netease.nimlib.util.JsonUtils (missing from the checkout): JSON text to an
// object (an empty one when the text is no JSON object).
package com.netease.nimlib.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
