// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.model.StickTopSessionInfo (not served with this API): a
// conversation pinned to the top of the recent list.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class StickTopSessionInfo {
    private String sessionId;
    private SessionTypeEnum sessionType;
    private String ext;
    private long createTime;
    private long updateTime;

    public StickTopSessionInfo() {
    }

    public StickTopSessionInfo(String sessionId, SessionTypeEnum sessionType, String ext, long createTime,
                               long updateTime) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.ext = ext;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getExt() {
        return ext;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
