// Stand-in for the NIM SDK's RTS notification com.netease.nimlib.rts.tunnel.notify.b (missing from the checkout): the
// peer hung up (command 9): a() the peer's account, b() the channel, c() the call id.
package com.netease.nimlib.rts.tunnel.notify;

import com.netease.nimlib.d.d.a_2;

public class b extends a_2 {
    private final String account;
    private final long channelId;
    private final long callId;

    public b(com.netease.nimlib.push.packet.a_2 header, String account, long channelId, long callId) {
        super(header);
        this.account = account;
        this.channelId = channelId;
        this.callId = callId;
    }

    public String a() {
        return account;
    }

    public long b() {
        return channelId;
    }

    public long c() {
        return callId;
    }
}
