// Part of the in-process stand-in for the NIM IM SDK: the other side of the IM link. NetEase's IM server can't be had
// here, so the part of the app that stands for it (the server stand-in) or a test delivers through this class what
// another account sends to the logged-in one: a chat message, a custom notification, a chat-room message; and puts
// the profiles of IM accounts and the accounts with their tokens that the app's server registers. Everything delivered
// goes through the same store and observers as the SDK's own calls.
// sentNotifications() gives the custom notifications that the logged-in account sent.
package com.netease.nimlib.sdk;

import com.netease.nimlib.chatroom.model.ChatRoomMessageImpl;
import com.netease.nimlib.ipc.IpcClient;
import com.netease.nimlib.recent.ChatMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.session.impl.InProcessLink;

import java.util.List;

public class MessageDelivery {

    /** A text from another account to the logged-in one; null if nobody is logged in. */
    public static IMMessage deliverText(String fromAccount, String text) {
        return deliverMessage(fromAccount, MessageBuilder.createTextMessage(fromAccount, SessionTypeEnum.P2P, text));
    }

    /**
     * A message from another account to the logged-in one, built with MessageBuilder (its session id is the
     * sender); null if nobody is logged in or the app's message filter ignores it.
     */
    public static IMMessage deliverMessage(String fromAccount, IMMessage message) {
        ChatMessage msg = (ChatMessage) message;
        msg.setFromAccount(fromAccount);
        msg.setSessionId(fromAccount);
        return InProcessLink.receive(msg) ? msg : null;
    }

    /** A custom notification from another account; false if nobody is logged in. */
    public static boolean deliverCustomNotification(String fromAccount, String content) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(fromAccount);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setContent(content);
        return InProcessLink.receive(fromAccount, notification);
    }

    /** A message of another account into a room (text, or custom with the attachment JSON as the room sends it). */
    public static ChatRoomMessage deliverChatRoomMessage(String roomId, String fromAccount, String fromNick,
                                                         String text, String customAttachJson) {
        ChatRoomMessageImpl msg = ChatRoomMessageImpl.create(roomId,
                customAttachJson == null ? MsgTypeEnum.text : MsgTypeEnum.custom);
        msg.setContent(text);
        if (customAttachJson != null) {
            msg.setAttachString(customAttachJson);
        }
        msg.setFromAccount(fromAccount);
        msg.setFromNick(fromNick);
        ChatRoomMessageExtension extension = new ChatRoomMessageExtension();
        extension.setSenderNick(fromNick);
        msg.setChatRoomMessageExtension(extension);
        InProcessLink.receive(msg);
        return msg;
    }

    /** The profile of an IM account; extension is the JSON object the app keeps there. */
    public static void putUserInfo(String account, String name, String avatar, String extension) {
        InProcessLink.putUserInfo(account, name, avatar, extension);
    }

    /** An IM account with the token that the app's server got for it: a login with another token is refused. */
    public static void putAccount(String account, String token) {
        IpcClient.putAccount(account, token);
    }

    public static List<CustomNotification> sentNotifications() {
        return InProcessLink.sentNotifications();
    }
}
