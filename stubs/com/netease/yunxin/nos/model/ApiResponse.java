// Stand-in for the NetEase NOS upload SDK's server answer (com.netease.yunxin.nos.model.ApiResponse): HTTP status
// (code / statusCode), JSON body (body / json) and the exception that ended the request, if any.
package com.netease.yunxin.nos.model;

import org.json.JSONObject;

public class ApiResponse {
    public final int code;
    public final int statusCode;
    public final JSONObject body;
    public final JSONObject json;
    public final Exception exception;

    public ApiResponse(int code, JSONObject body, Exception exception) {
        this.code = code;
        this.statusCode = code;
        this.body = body;
        this.json = body;
        this.exception = exception;
    }

    @Override
    public String toString() {
        return "ApiResponse{code=" + code + ", body=" + body + "}";
    }
}
