// Stand-in for the NIM SDK's com.netease.nimlib.chatroom.request.ExitChatRoomRequest (missing from the checkout): the
// chat-room link's leave packet (service 13, command 2).
package com.netease.nimlib.chatroom.request;

import com.netease.nimlib.protocol.request.Request;
import com.netease.nimlib.push.packet.marshal.PropertyMap;

public class ExitChatRoomRequest extends Request {
    public ExitChatRoomRequest() {
        super(13, 2, new PropertyMap());
    }
}
