// Stand-in for the NIM IM SDK's own com.netease.nimlib.recent.MessageRecord (missing from the checkout): a message's
// key and its mark (MessageMeta).
package com.netease.nimlib.recent;

import com.netease.nimlib.sdk.msg.model.MessageKey;

public class MessageRecord {
    private final MessageKey key;
    private final MessageMeta meta;

    public MessageRecord(MessageKey key, MessageMeta meta) {
        this.key = key;
        this.meta = meta;
    }

    public MessageKey getKey() {
        return key;
    }

    public MessageMeta getMeta() {
        return meta;
    }
}
