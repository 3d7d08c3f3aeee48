// Stand-in for the NOS transfer outcome com.netease.nimlib.file.upload.cache.model.UploadResult (missing from the
// checkout): the transfer's tag, a code and a message.
package com.netease.nimlib.file.upload.cache.model;

public class UploadResult {
    private final Object tag;
    private final int code;
    private final String message;

    public UploadResult(Object tag, int code, String message) {
        this.tag = tag;
        this.code = code;
        this.message = message;
    }

    public Object getTag() {
        return tag;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
