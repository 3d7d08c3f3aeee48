// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.InvocationFuture (not served with this API): the pending
// result of an asynchronous SDK call.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
