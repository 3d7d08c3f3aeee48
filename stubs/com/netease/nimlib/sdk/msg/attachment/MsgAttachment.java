// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.attachment.MsgAttachment (not served with this API):
// the attachment of a message, written as JSON when the message is sent or stored.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
