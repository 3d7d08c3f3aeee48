// Stand-in for the NIM IM SDK's own com.netease.nimlib.invoke.RequestFuture (missing from the checkout): what a service
// call gives back while its request waits on the IM link; the service says how an abort cancels the request. No
// handler here answers these requests, so the callback is never called.
package com.netease.nimlib.invoke;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.session.request.TaskState;

@SuppressWarnings("rawtypes")
public abstract class RequestFuture<T extends TaskState> implements PendingRequest {
    private final T request;

    public RequestFuture(T request) {
        this.request = request;
    }

    public T getRequest() {
        return request;
    }

    @Override
    public void setCallback(RequestCallback callback) {
    }
}
