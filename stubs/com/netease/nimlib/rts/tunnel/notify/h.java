// Stand-in for the NIM SDK's RTS notification com.netease.nimlib.rts.tunnel.notify.h (missing from the checkout): the
// answer to a call request (command 2): a() the channel it got.
package com.netease.nimlib.rts.tunnel.notify;

import com.netease.nimlib.d.d.a_2;

public class h extends a_2 {
    private final long channelId;

    public h(com.netease.nimlib.push.packet.a_2 header, long channelId) {
        super(header);
        this.channelId = channelId;
    }

    public long a() {
        return channelId;
    }
}
