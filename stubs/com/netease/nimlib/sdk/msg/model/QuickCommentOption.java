// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.model.QuickCommentOption (not served with this API): a
// quick comment (reaction) on a message. In a packet record: keys 1-4 (account, reply type, time, extension).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.push.packet.property.PacketField;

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

    /** The comment that a packet record holds; null without a record. */
    static QuickCommentOption fromField(PacketField field) {
        if (field == null) {
            return null;
        }
        return new QuickCommentOption(field.getString(1), field.getLongValue(2), field.getLongValue(3),
                field.getString(4));
    }
}
