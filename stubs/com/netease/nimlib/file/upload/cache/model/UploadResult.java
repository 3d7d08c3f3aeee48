// Stand-in for the NOS transfer outcome com.netease.nimlib.file.upload.cache.model.UploadResult (missing from the
// checkout): the transfer's tag, its upload context, a code, the NOS request id and callback answer, the answer's text
// and the error met, if any.
package com.netease.nimlib.file.upload.cache.model;

public class UploadResult {
    private final Object tag;
    private final int code;
    private final String message;
    private final Exception exception;

    public UploadResult(Object tag, String context, int code, String requestId, String callbackAnswer, String message,
                        Exception exception) {
        this.tag = tag;
        this.code = code;
        this.message = message;
        this.exception = exception;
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

    public Exception getException() {
        return exception;
    }
}
