// Stand-in for the NIM SDK's com.netease.nimlib.chatroom.request.EnterChatRoomRequest (missing from the checkout):
// the chat-room link's enter packet (service 13, command 1): the room part and the login part.
package com.netease.nimlib.chatroom.request;

import com.netease.nimlib.protocol.request.Request;
import com.netease.nimlib.push.packet.marshal.PropertyMap;

public class EnterChatRoomRequest extends Request {
    private final int mode;
    private final PropertyMap login;

    public EnterChatRoomRequest(int mode, PropertyMap room, PropertyMap login) {
        super(13, 1, room);
        this.mode = mode;
        this.login = login;
    }

    public int getMode() {
        return mode;
    }

    public PropertyMap getLogin() {
        return login;
    }
}
