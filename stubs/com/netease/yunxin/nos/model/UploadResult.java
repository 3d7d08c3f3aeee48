// Stand-in for the NetEase NOS upload SDK's upload outcome (com.netease.yunxin.nos.model.UploadResult).
package com.netease.yunxin.nos.model;

public class UploadResult {
    public final Object tag;
    public final String nosToken;
    public final int code;
    public final int statusCode;
    public final String requestId;
    public final String callbackResult;
    public final String message;
    public final Exception exception;

    public UploadResult(Object tag, String nosToken, int code, String requestId, String callbackResult,
                        String message, Exception exception) {
        this.tag = tag;
        this.nosToken = nosToken;
        this.code = code;
        this.statusCode = code;
        this.requestId = requestId;
        this.callbackResult = callbackResult;
        this.message = message;
        this.exception = exception;
    }
}
