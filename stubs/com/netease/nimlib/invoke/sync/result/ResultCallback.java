// Stand-in for the NIM IM SDK's own com.netease.nimlib.invoke.sync.result.ResultCallback (missing from the
// checkout): the callback that puts a call's answer into its ResultHolder.
package com.netease.nimlib.invoke.sync.result;

import com.netease.nimlib.sdk.RequestCallback;

public class ResultCallback<T> implements RequestCallback<T> {
    private final ResultHolder<T> holder;

    public ResultCallback(ResultHolder<T> holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(T param) {
        holder.complete(200, param, null);
    }

    @Override
    public void onFailed(int code) {
        holder.complete(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        holder.complete(1000, null, exception);
    }
}
