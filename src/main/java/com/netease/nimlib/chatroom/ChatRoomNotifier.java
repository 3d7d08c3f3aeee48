/*
 * Forwards chat room events to observers by calling RequestDispatcher.send with a key built from
 * the ChatRoomServiceObserver simple name plus a suffix from ConfigStrings, and the event object
 * as payload. The methods differ only in payload: status change data, a kick-out event, a message
 * list, a single message, or an AttachmentProgress built from a uuid and byte counts.
 */
package com.netease.nimlib.chatroom;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.invoke.RequestDispatcher;
import com.netease.nimlib.recent.ChatMessage;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;

import java.util.List;

public class ChatRoomNotifier {

    public static void notifyStatusChange(ChatRoomStatusChangeData data) {
        RequestDispatcher.send(ChatRoomServiceObserver.class.getSimpleName() + ConfigStrings.getString(""), data);
    }

    public static void notifyKickOut(ChatRoomKickOutEvent event) {
        RequestDispatcher.send(ChatRoomServiceObserver.class.getSimpleName() + ConfigStrings.getString(""), event);
    }

    public static void notifyMessages(List<ChatMessage> messages) {
        // Message batches are logged by uuid before dispatch; single messages sent through
        // notifyMessage are not logged here.
        ChatRoomPackets.logMessageUuids(messages);
        RequestDispatcher.send(ChatRoomServiceObserver.class.getSimpleName() + ConfigStrings.getString(""), messages);
    }

    public static void notifyMessage(ChatMessage message) {
        RequestDispatcher.send(ChatRoomServiceObserver.class.getSimpleName() + ConfigStrings.getString(""), message);
    }

    public static void notifyAttachmentProgress(String uuid, long done, long total) {
        AttachmentProgress progress = new AttachmentProgress(uuid, done, total);
        RequestDispatcher.send(ChatRoomServiceObserver.class.getSimpleName() + ConfigStrings.getString(""), progress);
    }
}
