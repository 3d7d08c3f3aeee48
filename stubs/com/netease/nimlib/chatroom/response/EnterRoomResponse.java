// Stand-in for the NIM SDK's com.netease.nimlib.chatroom.response.EnterRoomResponse (missing from the checkout): the
// enter answer as it reaches ChatRoomManager from the room's link.
package com.netease.nimlib.chatroom.response;

import com.netease.nimlib.push.packet.a_2;
import com.netease.nimlib.push.packet.marshal.PropertyMap;

public class EnterRoomResponse extends EnterChatRoomResponse {
    public EnterRoomResponse(a_2 header, PropertyMap roomInfo, PropertyMap member) {
        super(header, roomInfo, member);
    }
}
