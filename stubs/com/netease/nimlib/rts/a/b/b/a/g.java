// Stand-in for the NIM SDK's RTS request com.netease.nimlib.rts.a.b.b.a.g (missing from the checkout): start a call to an
// account (service 11, command 1; the account under tag 1) for a service call, which its answer completes; e() is true
// once the caller gave the call up (abort()), upon which the answer completes nothing and the new channel is hung up.
package com.netease.nimlib.rts.a.b.b.a;

import com.netease.nimlib.d.b.i_2;
import com.netease.nimlib.invoke.InvocationRequest;
import com.netease.nimlib.protocol.request.Request;
import com.netease.nimlib.push.packet.marshal.PropertyMap;

public class g extends Request implements i_2.Caller {
    private final InvocationRequest call;
    private volatile boolean aborted;

    public g(InvocationRequest call, String account) {
        super(11, 1, new PropertyMap());
        getBody().put(1, account);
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
