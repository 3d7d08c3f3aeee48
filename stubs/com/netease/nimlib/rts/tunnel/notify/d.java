// Stand-in for the NIM SDK's RTS notification com.netease.nimlib.rts.tunnel.notify.d (missing from the checkout): a
// control command from the peer (command 11): a() the peer's account, b() the command, c() its time, d() the channel.
package com.netease.nimlib.rts.tunnel.notify;

import com.netease.nimlib.d.d.a_2;

public class d extends a_2 {
    private final String account;
    private final String command;
    private final long time;
    private final long channelId;

    public d(com.netease.nimlib.push.packet.a_2 header, String account, String command, long time, long channelId) {
        super(header);
        this.account = account;
        this.command = command;
        this.time = time;
        this.channelId = channelId;
    }

    public String a() {
        return account;
    }

    public String b() {
        return command;
    }

    public long c() {
        return time;
    }

    public long d() {
        return channelId;
    }
}
