// Stand-in for the NIM SDK's com.netease.nimlib.protocol.request.quickcomment.MessageDetailResponse (missing from the
// checkout; a request, under the SDK's name): removes the account's quick comment of one reply type from a message.
// Its body packs the message's uuid and the reply type (service and command ids of this stand-in).
package com.netease.nimlib.protocol.request.quickcomment;

import com.netease.nimlib.protocol.request.Request;
import com.netease.nimlib.push.packet.marshal.PropertyMap;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageDetailResponse extends Request {
    private final IMMessage message;

    public MessageDetailResponse(IMMessage message, long replyType) {
        super(23, 2, new PropertyMap());
        this.message = message;
        getBody().put(1, message == null ? null : message.getUuid());
        getBody().put(2, replyType);
    }

    public IMMessage getMessage() {
        return message;
    }

    public long getReplyType() {
        return getBody().getLong(2);
    }
}
