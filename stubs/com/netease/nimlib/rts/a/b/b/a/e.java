// Stand-in for the NIM SDK's RTS request com.netease.nimlib.rts.a.b.b.a.e (missing from the checkout): open the data tunnel of a
// channel (service 11, command 14; the channel under tag 1) for a service call, which its answer completes; e() is
// true once the caller gave the call up (abort()), upon which the answer completes nothing.
package com.netease.nimlib.rts.a.b.b.a;

import com.netease.nimlib.d.b.i_2;
import com.netease.nimlib.invoke.InvocationRequest;
import com.netease.nimlib.protocol.request.Request;
import com.netease.nimlib.push.packet.marshal.PropertyMap;

public class e extends Request implements i_2.Caller {
    private final InvocationRequest call;
    private volatile boolean aborted;

    public e(InvocationRequest call, long channelId) {
        super(11, 14, new PropertyMap());
        getBody().put(1, channelId);
        this.call = call;
    }

    @Override
    public InvocationRequest call() {
        return call;
    }

    public void abort() {
        aborted = true;
    }

    public boolean e() {
        return aborted;
    }
}
