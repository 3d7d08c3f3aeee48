// Stand-in for the NIM SDK's RTS notification com.netease.nimlib.rts.tunnel.notify.e (missing from the checkout): the
// answer to one's start-call request (command 1): a() the extra text, b() the channel, c() its tunnels, d() the
// session id, e() the call id, f() the call's properties, g() the tunnel types, h() the client type.
package com.netease.nimlib.rts.tunnel.notify;

import com.netease.nimlib.d.d.a_2;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;

import java.util.List;
import java.util.Map;

public class e extends a_2 {
    private final String extra;
    private final long channelId;
    private final List<TunnelInfo> tunnels;
    private final String sessionId;
    private final long callId;
    private final Map<Integer, Long> properties;
    private final List<RTSTunnelType> tunnelTypes;
    private final int clientType;

    public e(com.netease.nimlib.push.packet.a_2 header, long channelId, long callId, String sessionId,
             List<RTSTunnelType> tunnelTypes, List<TunnelInfo> tunnels, Map<Integer, Long> properties,
             String extra, int clientType) {
        super(header);
        this.channelId = channelId;
        this.callId = callId;
        this.sessionId = sessionId;
        this.tunnelTypes = tunnelTypes;
        this.tunnels = tunnels;
        this.properties = properties;
        this.extra = extra;
        this.clientType = clientType;
    }

    public String a() {
        return extra;
    }

    public long b() {
        return channelId;
    }

    public List<TunnelInfo> c() {
        return tunnels;
    }

    public String d() {
        return sessionId;
    }

    public long e() {
        return callId;
    }

    public Map<Integer, Long> f() {
        return properties;
    }

    public List<RTSTunnelType> g() {
        return tunnelTypes;
    }

    public int h() {
        return clientType;
    }
}
