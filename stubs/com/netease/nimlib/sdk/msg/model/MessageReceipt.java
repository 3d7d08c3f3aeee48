// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.model.MessageReceipt (not served with this API): the
// other side has read a one-to-one chat up to a time.
package com.netease.nimlib.sdk.msg.model;

public class MessageReceipt {
    private String sessionId;
    private long time;

    public MessageReceipt() {
    }

    public MessageReceipt(String sessionId, long time) {
        this.sessionId = sessionId;
        this.time = time;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTime() {
        return time;
    }
}
