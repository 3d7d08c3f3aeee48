// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder (not served with this API).
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.chatroom.model.ChatRoomMessageImpl;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

/**
 * Builds a text message with its content, or a custom message with its attachment, for a room.
 */
public class ChatRoomMessageBuilder {

    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        ChatRoomMessageImpl message = ChatRoomMessageImpl.create(roomId, MsgTypeEnum.text);
        message.setContent(text);
        return message;
    }

    public static ChatRoomMessage createChatRoomCustomMessage(String roomId, MsgAttachment attachment) {
        ChatRoomMessageImpl message = ChatRoomMessageImpl.create(roomId, MsgTypeEnum.custom);
        message.setAttachment(attachment);
        return message;
    }
}
