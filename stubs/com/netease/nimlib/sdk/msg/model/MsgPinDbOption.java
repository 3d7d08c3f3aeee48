// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.model.MsgPinDbOption (not served with this API): a pinned
// message as stored.
package com.netease.nimlib.sdk.msg.model;

public class MsgPinDbOption {
    private String id;
    private String targetId;
    private String sessionId;
    private String sessionType;
    private long createTime;
    private long updateTime;

    public MsgPinDbOption() {
    }

    public MsgPinDbOption(String id, String targetId, String sessionId, String sessionType, long createTime,
                          long updateTime) {
        this.id = id;
        this.targetId = targetId;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public String getId() {
        return id;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionType() {
        return sessionType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
