// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.model.QuickCommentOption (not served with this API): a
// quick comment (reaction) on a message.
package com.netease.nimlib.sdk.msg.model;

public class QuickCommentOption {
    private String fromAccount;
    private long replyType;
    private long time;
    private String ext;

    public QuickCommentOption() {
    }

    public QuickCommentOption(String fromAccount, long replyType, long time, String ext) {
        this.fromAccount = fromAccount;
        this.replyType = replyType;
        this.time = time;
        this.ext = ext;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public long getReplyType() {
        return replyType;
    }

    public long getTime() {
        return time;
    }

    public String getExt() {
        return ext;
    }
}
