// Stand-in for the NIM SDK's RTS notification com.netease.nimlib.rts.tunnel.notify.l (missing from the checkout): the
// account that a channel's member id maps to (command 15): a() the channel, b() the account.
package com.netease.nimlib.rts.tunnel.notify;

import com.netease.nimlib.d.d.a_2;

public class l extends a_2 {
    private final long channelId;
    private final String account;

    public l(com.netease.nimlib.push.packet.a_2 header, long channelId, String account) {
        super(header);
        this.channelId = channelId;
        this.account = account;
    }

    public long a() {
        return channelId;
    }

    public String b() {
        return account;
    }
}
