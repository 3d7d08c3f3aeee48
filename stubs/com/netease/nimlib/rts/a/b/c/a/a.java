// Stand-in for the NIM SDK's RTS notification com.netease.nimlib.rts.a.b.c.a.a (missing from the checkout): the
// callee's answer to one's call (command 5): a() the callee's account, b() the channel, c() agreed or not.
package com.netease.nimlib.rts.a.b.c.a;

import com.netease.nimlib.d.d.a_2;

public class a extends a_2 {
    private final String account;
    private final long channelId;
    private final boolean agreed;

    public a(com.netease.nimlib.push.packet.a_2 header, String account, long channelId, boolean agreed) {
        super(header);
        this.account = account;
        this.channelId = channelId;
        this.agreed = agreed;
    }

    public String a() {
        return account;
    }

    public long b() {
        return channelId;
    }

    public boolean c() {
        return agreed;
    }
}
