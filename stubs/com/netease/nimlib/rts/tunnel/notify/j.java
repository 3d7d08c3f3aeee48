// Stand-in for the NIM SDK's RTS notification com.netease.nimlib.rts.tunnel.notify.j (missing from the checkout): the
// callee answered on another of its clients (command 6): a() the call id, b() the channel, c() agreed or not, d() the
// client type that answered.
package com.netease.nimlib.rts.tunnel.notify;

import com.netease.nimlib.d.d.a_2;

public class j extends a_2 {
    private final long callId;
    private final long channelId;
    private final boolean agreed;
    private final int clientType;

    public j(com.netease.nimlib.push.packet.a_2 header, long channelId, long callId, boolean agreed, int clientType) {
        super(header);
        this.channelId = channelId;
        this.callId = callId;
        this.agreed = agreed;
        this.clientType = clientType;
    }

    public long a() {
        return callId;
    }

    public long b() {
        return channelId;
    }

    public boolean c() {
        return agreed;
    }

    public int d() {
        return clientType;
    }
}
