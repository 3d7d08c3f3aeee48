// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.model.RoamMsgHasMoreOption (not served with this API):
// the oldest roamed message of a session, where the server has more.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class RoamMsgHasMoreOption {
    private String sessionId;
    private SessionTypeEnum sessionType;
    private long time;
    private long serverId;

    public RoamMsgHasMoreOption() {
    }

    public RoamMsgHasMoreOption(String sessionId, SessionTypeEnum sessionType, long time, long serverId) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.time = time;
        this.serverId = serverId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public long getTime() {
        return time;
    }

    public long getServerId() {
        return serverId;
    }
}
