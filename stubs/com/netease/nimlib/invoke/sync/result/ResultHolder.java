// Stand-in for the NIM IM SDK's own com.netease.nimlib.invoke.sync.result.ResultHolder (missing from the checkout):
// keeps the answer of a call waited for synchronously and wakes the waiting signal once it is there.
package com.netease.nimlib.invoke.sync.result;

import com.netease.nimlib.invoke.sync.signal.WaitCondition;
import com.netease.nimlib.sdk.util.api.RequestResult;

public class ResultHolder<T> {
    private int code;
    private T data;
    private Throwable exception;
    private boolean done;
    private WaitCondition signal;

    public synchronized void setCode(int code) {
        this.code = code;
    }

    public synchronized boolean isDone() {
        return done;
    }

    public void setSignal(WaitCondition signal) {
        this.signal = signal;
    }

    void complete(int code, T data, Throwable exception) {
        synchronized (this) {
            this.code = code;
            this.data = data;
            this.exception = exception;
            this.done = true;
        }
        if (signal != null) {
            signal.signal();
        }
    }

    public synchronized RequestResult<T> toResult() {
        return new RequestResult<>(code, data, exception);
    }
}
