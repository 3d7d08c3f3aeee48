// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.RequestCallback (not served with this API): the answer to
// an asynchronous SDK call, on the caller's looper.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
