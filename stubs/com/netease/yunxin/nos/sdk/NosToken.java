// Stand-in for the NetEase NOS upload SDK's upload token (com.netease.yunxin.nos.sdk.NosToken): bucket, object name
// and token, saved to and read from a JSON string.
package com.netease.yunxin.nos.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class NosToken {
    private String bucket;
    private String token;
    private String objectName;

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public static String saveTokenToString(NosToken token) {
        JSONObject json = new JSONObject();
        try {
            json.put("bucket", token.bucket);
            json.put("token", token.token);
            json.put("object", token.objectName);
        } catch (JSONException e) {
            return null;
        }
        return json.toString();
    }

    public static NosToken parseTokenFromString(String text) {
        try {
            JSONObject json = new JSONObject(text);
            NosToken token = new NosToken();
            token.bucket = json.optString("bucket", null);
            token.token = json.optString("token", null);
            token.objectName = json.optString("object", null);
            return token;
        } catch (JSONException e) {
            return null;
        }
    }
}
