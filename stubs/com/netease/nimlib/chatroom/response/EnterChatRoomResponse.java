// Stand-in for the NIM SDK's com.netease.nimlib.chatroom.response.EnterChatRoomResponse (missing from the checkout):
// the answer to entering a room: the room and one's member record.
package com.netease.nimlib.chatroom.response;

import com.netease.nimlib.push.packet.a_2;
import com.netease.nimlib.push.packet.marshal.PropertyMap;

public class EnterChatRoomResponse extends com.netease.nimlib.d.d.a_2 {
    private final PropertyMap roomInfo;
    private final PropertyMap member;

    public EnterChatRoomResponse(a_2 header, PropertyMap roomInfo, PropertyMap member) {
        super(header);
        this.roomInfo = roomInfo;
        this.member = member;
    }

    public PropertyMap getRoomInfo() {
        return roomInfo;
    }

    public PropertyMap getMember() {
        return member;
    }
}
