// Stand-in for the NIM SDK's com.netease.nimlib.protocol.request.quickcomment.MessageListResponse (missing from the
// checkout; a request, under the SDK's name): asks for the quick comments of some messages. Its body packs their
// uuids (service and command ids of this stand-in).
package com.netease.nimlib.protocol.request.quickcomment;

import android.text.TextUtils;

import com.netease.nimlib.protocol.request.Request;
import com.netease.nimlib.push.packet.marshal.PropertyMap;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageListResponse extends Request {
    private final List<IMMessage> messages;

    public MessageListResponse(List<IMMessage> messages) {
        super(23, 3, new PropertyMap());
        this.messages = messages;
        List<String> uuids = new ArrayList<>();
        for (IMMessage message : messages == null ? new ArrayList<IMMessage>() : messages) {
            uuids.add(message.getUuid());
        }
        getBody().put(1, TextUtils.join(",", uuids));
    }

    public List<IMMessage> getMessages() {
        return messages;
    }
}
