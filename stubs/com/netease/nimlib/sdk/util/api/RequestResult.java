// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.util.api.RequestResult (not served with this API): the result
// of a call waited for synchronously: the answer code, the data, the exception.
package com.netease.nimlib.sdk.util.api;

public class RequestResult<T> {
    public final int code;
    public final T data;
    public final Throwable exception;

    public RequestResult(int code, T data, Throwable exception) {
        this.code = code;
        this.data = data;
        this.exception = exception;
    }
}
