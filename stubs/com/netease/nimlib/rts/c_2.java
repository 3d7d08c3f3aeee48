// Stand-in for the NIM SDK's RTS call record com.netease.nimlib.rts.c (renamed c_2; missing from the checkout): what
// is known of a call: the channel, the peer's account, the call id, the session id, the client type, the tunnel
// types and tunnels, the call's properties, the extra text, the record flag, the notification options and the time.
// It travels in the incoming-call broadcast, so it is Serializable.
package com.netease.nimlib.rts;

import com.netease.nimlib.rts.tunnel.notify.TunnelInfo;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class c_2 implements Serializable {
    private long channelId;
    private String account;
    private long callId;
    private String sessionId;
    private int clientType;
    private List<RTSTunnelType> tunnelTypes;
    private List<TunnelInfo> tunnels;
    private HashMap<Integer, Long> properties;
    private String extra;
    private boolean record;
    private RTSNotifyOption notifyOption;
    private long time;

    public c_2() {
    }

    public c_2(long channelId, String account) {
        this.channelId = channelId;
        this.account = account;
    }

    public c_2(long channelId, String account, List<RTSTunnelType> tunnelTypes, long callId) {
        this(channelId, account);
        a(tunnelTypes);
        this.callId = callId;
    }

    public void a(long channelId) {
        this.channelId = channelId;
    }

    public void a(String account) {
        this.account = account;
    }

    public void a(List<RTSTunnelType> tunnelTypes) {
        this.tunnelTypes = tunnelTypes == null ? null : new ArrayList<>(tunnelTypes);
    }

    public void a(Map<Integer, Long> properties) {
        this.properties = properties == null ? null : new HashMap<>(properties);
    }

    public void a(RTSNotifyOption notifyOption) {
        this.notifyOption = notifyOption;
    }

    public void a(boolean record) {
        this.record = record;
    }

    public void b(String extra) {
        this.extra = extra;
    }

    public void b(List<TunnelInfo> tunnels) {
        this.tunnels = tunnels == null ? null : new ArrayList<>(tunnels);
    }

    public void c(long callId) {
        this.callId = callId;
    }

    public void c(String sessionId) {
        this.sessionId = sessionId;
    }

    public void c(int clientType) {
        this.clientType = clientType;
    }

    public void d(long time) {
        this.time = time;
    }

    public long getChannelId() {
        return channelId;
    }

    public String getAccount() {
        return account;
    }

    public long getCallId() {
        return callId;
    }

    public int getClientType() {
        return clientType;
    }

    public List<RTSTunnelType> getTunnelTypes() {
        return tunnelTypes;
    }

    public String getExtra() {
        return extra;
    }
}
