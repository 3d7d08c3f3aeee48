// Stand-in for the NIM SDK's com.netease.nimlib.chatroom.request.ChatRoomMessage (missing from the checkout): a
// send-message packet addressed to a room, with its report policy.
package com.netease.nimlib.chatroom.request;

import com.netease.nimlib.core.report.ReportPolicy;
import com.netease.nimlib.protocol.request.TaskState;

public class ChatRoomMessage extends TaskState {
    private final String roomId;
    private final SendMessageRequest packet;

    public ChatRoomMessage(String roomId, SendMessageRequest packet, ReportPolicy policy) {
        super(packet.getHeader(), packet.getBody());
        this.roomId = roomId;
        this.packet = packet;
        getHeader().setRoomId(roomId);
    }

    public String getRoomId() {
        return roomId;
    }

    public SendMessageRequest getPacket() {
        return packet;
    }
}
