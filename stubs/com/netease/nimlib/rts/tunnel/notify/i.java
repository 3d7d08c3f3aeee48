// Stand-in for the NIM SDK's RTS notification com.netease.nimlib.rts.tunnel.notify.i (missing from the checkout): an
// incoming call (command 3): a() its properties, b() the tunnel types, c() the channel, d() the tunnels, e() the
// caller's extra text, f() the call id, g() whether it is recorded, h() the caller's account, i() the caller's
// client type, s() the notification options, o() whether the call already ended (a late notification).
package com.netease.nimlib.rts.tunnel.notify;

import com.netease.nimlib.d.d.a_2;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;

import java.util.List;
import java.util.Map;

public class i extends a_2 {
    private final Map<Integer, Long> properties;
    private final List<RTSTunnelType> tunnelTypes;
    private final long channelId;
    private final List<TunnelInfo> tunnels;
    private final String extra;
    private final long callId;
    private final boolean record;
    private final String account;
    private final int clientType;
    private final RTSNotifyOption notifyOption;
    private final boolean ended;

    public i(com.netease.nimlib.push.packet.a_2 header, long channelId, long callId, String account, int clientType,
             List<RTSTunnelType> tunnelTypes, List<TunnelInfo> tunnels, Map<Integer, Long> properties, String extra,
             boolean record, RTSNotifyOption notifyOption, boolean ended) {
        super(header);
        this.channelId = channelId;
        this.callId = callId;
        this.account = account;
        this.clientType = clientType;
        this.tunnelTypes = tunnelTypes;
        this.tunnels = tunnels;
        this.properties = properties;
        this.extra = extra;
        this.record = record;
        this.notifyOption = notifyOption;
        this.ended = ended;
    }

    public Map<Integer, Long> a() {
        return properties;
    }

    public List<RTSTunnelType> b() {
        return tunnelTypes;
    }

    public long c() {
        return channelId;
    }

    public List<TunnelInfo> d() {
        return tunnels;
    }

    public String e() {
        return extra;
    }

    public long f() {
        return callId;
    }

    public boolean g() {
        return record;
    }

    public String h() {
        return account;
    }

    public int i() {
        return clientType;
    }

    public RTSNotifyOption s() {
        return notifyOption;
    }

    public boolean o() {
        return ended;
    }
}
