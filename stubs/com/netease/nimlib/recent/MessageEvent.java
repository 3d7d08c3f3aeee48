// Stand-in for the NIM IM SDK's own com.netease.nimlib.recent.MessageEvent (missing from the checkout): a stored
// message event of a session (from, to, time).
package com.netease.nimlib.recent;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class MessageEvent {
    private String sessionId;
    private SessionTypeEnum sessionType;
    private String fromId;
    private long toId;
    private long time;

    public MessageEvent() {
    }

    public MessageEvent(String sessionId, SessionTypeEnum sessionType, String fromId, long toId, long time) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.fromId = fromId;
        this.toId = toId;
        this.time = time;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getFromId() {
        return fromId;
    }

    public long getToId() {
        return toId;
    }

    public long getTime() {
        return time;
    }
}
