// Stand-in for the NIM IM SDK's own com.netease.nimlib.invoke.sync.signal.ResultSignal (missing from the checkout):
// the wait condition that is met once the holder has the answer.
package com.netease.nimlib.invoke.sync.signal;

import com.netease.nimlib.invoke.sync.result.ResultHolder;

public class ResultSignal extends WaitCondition {
    private final ResultHolder<?> holder;

    public ResultSignal(ResultHolder<?> holder) {
        this.holder = holder;
        holder.setSignal(this);
    }

    @Override
    public boolean isDone() {
        return holder.isDone();
    }
}
