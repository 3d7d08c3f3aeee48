// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.model.HandleQuickCommentOption (not served with this API):
// a quick comment added or removed, as the observers get it: the key of the message and the comment, unpacked from
// the notice's two packet records (see MessageKey, QuickCommentOption).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.push.packet.property.PacketField;

public class HandleQuickCommentOption implements java.io.Serializable {
    private final transient MessageKey key;
    private final transient QuickCommentOption commentOption;

    public HandleQuickCommentOption(PacketField keyField, PacketField commentField) {
        this.key = MessageKey.fromField(keyField);
        this.commentOption = QuickCommentOption.fromField(commentField);
    }

    public MessageKey getKey() {
        return key;
    }

    public QuickCommentOption getCommentOption() {
        return commentOption;
    }
}
