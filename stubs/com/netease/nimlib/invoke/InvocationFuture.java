// Stand-in for the NIM IM SDK's own com.netease.nimlib.invoke.InvocationFuture (missing from the checkout): the
// caller's side of a request posted to a service: it receives the result and, on complete(), hands it to the callback.
package com.netease.nimlib.invoke;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

class InvocationFuture implements AbortableFuture<Object> {
    private final InvocationRequest request;
    private RequestCallback<Object> callback;
    private int code;
    private Object data;

    InvocationFuture(InvocationRequest request) {
        this.request = request;
    }

    @Override
    public void setCallback(RequestCallback<Object> callback) {
        this.callback = callback;
    }

    void setResult(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    void complete() {
        if (callback == null) {
            return;
        }
        if (code == 200) {
            callback.onSuccess(data);
        } else if (data instanceof Throwable) {
            callback.onException((Throwable) data);
        } else {
            callback.onFailed(code);
        }
    }

    @Override
    public boolean abort() {
        return RequestDispatcher.cancelRequest(request);
    }
}
