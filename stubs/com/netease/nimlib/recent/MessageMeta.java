// Stand-in for the NIM IM SDK's own com.netease.nimlib.recent.MessageMeta (missing from the checkout): who marked a
// message (pin, collect), with what extension and when.
package com.netease.nimlib.recent;

public class MessageMeta {
    private final String account;
    private final String ext;
    private final long createTime;
    private final long updateTime;

    public MessageMeta(String account, String ext, long createTime, long updateTime) {
        this.account = account;
        this.ext = ext;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public String getAccount() {
        return account;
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
