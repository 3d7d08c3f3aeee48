// Part of the stand-in for the NIM SDK's chat-room packets (missing from the checkout): messages of a room coming in
// on its link (service 13, command 7).
package com.netease.nimlib.chatroom.response;

import com.netease.nimlib.protocol.response.Response;
import com.netease.nimlib.push.packet.a_2;
import com.netease.nimlib.recent.ChatMessage;

import java.util.List;

public class ReceiveMessageResponse extends Response {
    private final List<ChatMessage> messages;

    public ReceiveMessageResponse(String roomId, List<ChatMessage> messages) {
        super(new a_2(13, 7));
        header.setRoomId(roomId);
        this.messages = messages;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }
}
