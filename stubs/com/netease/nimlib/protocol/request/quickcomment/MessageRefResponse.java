// Stand-in for the NIM SDK's com.netease.nimlib.protocol.request.quickcomment.MessageRefResponse (missing from the
// checkout; a request, under the SDK's name): adds a quick comment to a message. Its body packs the message's uuid,
// the reply type and the extension (service and command ids of this stand-in).
package com.netease.nimlib.protocol.request.quickcomment;

import com.netease.nimlib.protocol.request.Request;
import com.netease.nimlib.push.packet.marshal.PropertyMap;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageRefResponse extends Request {
    private final IMMessage message;

    public MessageRefResponse(IMMessage message, long replyType, String ext) {
        super(23, 1, new PropertyMap());
        this.message = message;
        getBody().put(1, message == null ? null : message.getUuid());
        getBody().put(2, replyType);
        getBody().put(3, ext);
    }

    public IMMessage getMessage() {
        return message;
    }

    public long getReplyType() {
        return getBody().getLong(2);
    }

    public String getExt() {
        return getBody().getString(3);
    }
}
