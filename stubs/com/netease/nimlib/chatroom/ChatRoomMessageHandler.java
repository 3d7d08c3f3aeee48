// Stand-in for the NIM SDK's own com.netease.nimlib.chatroom.ChatRoomMessageHandler (missing from the checkout): the
// chat-room traffic checks (every packet may pass; a room's messages are kept while the room is known) and the
// handling of a send answer (ends the SDK call with its code) and of new messages (each once, to the room's batcher).
package com.netease.nimlib.chatroom;

import com.netease.nimlib.chatroom.request.ChatRoomMessage;
import com.netease.nimlib.chatroom.response.ReceiveMessageResponse;
import com.netease.nimlib.invoke.InvocationRequest;
import com.netease.nimlib.protocol.request.TaskState;
import com.netease.nimlib.protocol.response.Response;
import com.netease.nimlib.recent.ChatMessage;
import com.netease.nimlib.recent.SendingTracker;
import com.netease.nimlib.report.ReportTask;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomMessageHandler {
    private boolean started;

    void start() {
        started = true;
    }

    void stop() {
        started = false;
    }

    boolean checkSend(Response response) {
        return started;
    }

    boolean checkReceive(Response response) {
        return started;
    }

    void clearRoom(String roomId) {
        ChatRoomStateStore.getInstance().getOrCreateRecord(roomId).reset();
    }

    void onLogined(String roomId) {
    }

    void onLoginLost(String roomId) {
    }

    boolean sendQos(ReportTask task) {
        return ChatRoomManager.getInstance().dispatchMessage(task.getTask(), task.getTask().getHeader().getRoomId());
    }

    TaskState toTask(Response response) {
        return response.getRequest();
    }

    public static void onSendAnswer(Response response) {
        if (!(response.getRequest() instanceof ChatRoomMessage)) {
            return;
        }
        ChatRoomMessage task = (ChatRoomMessage) response.getRequest();
        SendingTracker.getInstance().removeSending(task.getBody().getString(1));
        InvocationRequest invocation = task.getPacket().getInvocation();
        if (invocation != null) {
            invocation.setCode(response.getResCode()).setData(null).cancel();
        }
    }

    public static void onMessages(ReceiveMessageResponse response) {
        String roomId = response.getHeader().getRoomId();
        if (!ChatRoomStateStore.getInstance().isRoomKnown(roomId)) {
            return;
        }
        ChatRoomAckBatcher record = ChatRoomStateStore.getInstance().getOrCreateRecord(roomId);
        List<ChatMessage> fresh = new ArrayList<>();
        for (ChatMessage message : response.getMessages()) {
            if (!record.containsUuid(message.getUuid())) {
                fresh.add(message);
            }
        }
        record.recordUuids(fresh);
        record.scheduleFlush(fresh);
    }
}
