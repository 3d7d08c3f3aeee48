// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser (not served with this
// API): turns a custom message's attachment JSON back into the app's attachment
// (MsgService.registerCustomAttachmentParser).
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String attach);
}
