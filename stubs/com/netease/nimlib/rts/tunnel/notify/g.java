// Stand-in for the NIM SDK's RTS notification com.netease.nimlib.rts.tunnel.notify.g (missing from the checkout): the
// answer to one's data-tunnel request (command 14): a() the extra text, b() the channel, c() the call's properties
// (the call id under c_2.k()), d() the data tunnel, e() its time.
package com.netease.nimlib.rts.tunnel.notify;

import com.netease.nimlib.d.d.a_2;

import java.util.Map;

public class g extends a_2 {
    private final String extra;
    private final long channelId;
    private final Map<Integer, Long> properties;
    private final TunnelInfo tunnel;
    private final long time;

    public g(com.netease.nimlib.push.packet.a_2 header, long channelId, Map<Integer, Long> properties,
             TunnelInfo tunnel, String extra, long time) {
        super(header);
        this.channelId = channelId;
        this.properties = properties;
        this.tunnel = tunnel;
        this.extra = extra;
        this.time = time;
    }

    public String a() {
        return extra;
    }

    public long b() {
        return channelId;
    }

    public Map<Integer, Long> c() {
        return properties;
    }

    public TunnelInfo d() {
        return tunnel;
    }

    public long e() {
        return time;
    }
}
