// Stand-in for the NIM IM SDK's own chat-room message record com.netease.nimlib.chatroom.model.ChatRoomMessageImpl
// (missing from the checkout): a ChatMessage whose session is a room.
package com.netease.nimlib.chatroom.model;

import com.netease.nimlib.recent.ChatMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * A chat-room message: create stamps the room id as session, the ChatRoom session type, the
 * message type and the current time; extension, room config and anti-spam option are plain fields,
 * hasAntiSpamPriority always gives false and getYidunAntiCheating null.
 */
public class ChatRoomMessageImpl extends ChatMessage implements ChatRoomMessage {
    private ChatRoomMessageExtension extension;

    public static ChatRoomMessageImpl create(String roomId, MsgTypeEnum type) {
        ChatRoomMessageImpl message = new ChatRoomMessageImpl();
        message.setSessionId(roomId);
        message.setSessionType(SessionTypeEnum.ChatRoom);
        message.setMsgTypeValue(type.getValue());
        message.setTime(System.currentTimeMillis());
        return message;
    }

    @Override
    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return extension;
    }

    public void setChatRoomMessageExtension(ChatRoomMessageExtension extension) {
        this.extension = extension;
    }

    // the sent packet's parts (ChatRoomMessageSender)
    private com.netease.nimlib.sdk.chatroom.model.CustomChatRoomMessageConfig chatRoomConfig;
    private com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption antiSpamOption;

    public String getAttachmentJson(boolean send) {
        return getAttachString(send);
    }

    public String getExtensionJson() {
        return getRemoteExtensionString();
    }

    public com.netease.nimlib.sdk.chatroom.model.CustomChatRoomMessageConfig getChatRoomConfig() {
        return chatRoomConfig;
    }

    public void setChatRoomConfig(com.netease.nimlib.sdk.chatroom.model.CustomChatRoomMessageConfig config) {
        this.chatRoomConfig = config;
    }

    public com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption getNIMAntiSpamOption() {
        return antiSpamOption;
    }

    public void setNIMAntiSpamOption(com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption option) {
        this.antiSpamOption = option;
    }

    public boolean hasAntiSpamPriority() {
        return false;
    }

    public String getYidunAntiCheating() {
        return null;
    }
}
