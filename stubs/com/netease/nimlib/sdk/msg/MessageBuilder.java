// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.MessageBuilder (not served with this API): makes the
// messages to send or to store locally.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.recent.ChatMessage;

import java.io.File;

public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        ChatMessage message = ChatMessage.create(sessionId, sessionType, MsgTypeEnum.text);
        message.setContent(text);
        return message;
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file,
                                               String displayName) {
        ImageAttachment attachment = new ImageAttachment();
        attachment.setFile(file);
        attachment.setDisplayName(displayName);
        return withAttachment(ChatMessage.create(sessionId, sessionType, MsgTypeEnum.image), attachment);
    }

    public static IMMessage createVideoMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration,
                                               int width, int height, String displayName) {
        VideoAttachment attachment = new VideoAttachment();
        attachment.setFile(file);
        attachment.setDuration(duration);
        attachment.setWidth(width);
        attachment.setHeight(height);
        attachment.setDisplayName(displayName);
        return withAttachment(ChatMessage.create(sessionId, sessionType, MsgTypeEnum.video), attachment);
    }

    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file,
                                               long duration) {
        AudioAttachment attachment = new AudioAttachment();
        attachment.setFile(file);
        attachment.setDuration(duration);
        return withAttachment(ChatMessage.create(sessionId, sessionType, MsgTypeEnum.audio), attachment);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType,
                                                MsgAttachment attachment) {
        return createCustomMessage(sessionId, sessionType, null, attachment);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content,
                                                MsgAttachment attachment) {
        ChatMessage message = ChatMessage.create(sessionId, sessionType, MsgTypeEnum.custom);
        message.setContent(content);
        return withAttachment(message, attachment);
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return ChatMessage.create(sessionId, sessionType, MsgTypeEnum.tip);
    }

    /** A message that only marks a point in time, as the anchor of a history query. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        ChatMessage message = ChatMessage.create(sessionId, sessionType, MsgTypeEnum.undef);
        message.setTime(time);
        return message;
    }

    private static IMMessage withAttachment(ChatMessage message, MsgAttachment attachment) {
        message.setAttachment(attachment);
        return message;
    }
}
