// Stand-in for the NOS answer com.netease.nimlib.file.upload.cache.model.JsonResponse (missing from the checkout):
// an HTTP code, its JSON body and the error met, if any.
package com.netease.nimlib.file.upload.cache.model;

import org.json.JSONObject;

public class JsonResponse {
    private final int code;
    private final JSONObject json;
    private final Exception error;

    public JsonResponse(int code, JSONObject json, Exception error) {
        this.code = code;
        this.json = json;
        this.error = error;
    }

    public int getCode() {
        return code;
    }

    public JSONObject getJson() {
        return json;
    }

    public JSONObject getJsonBody() {
        return json;
    }
}
