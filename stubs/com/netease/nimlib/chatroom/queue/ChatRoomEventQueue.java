// Stand-in for the NIM SDK's com.netease.nimlib.chatroom.queue.ChatRoomEventQueue (missing from the checkout): the
// packets that came in on the chat-room links, passed through the filter and handed, in order on the executor, to
// their handlers: the enter answer, being put out, a sent message's answer, new messages.
package com.netease.nimlib.chatroom.queue;

import com.netease.nimlib.chatroom.ChatRoomManager;
import com.netease.nimlib.chatroom.ChatRoomMessageHandler;
import com.netease.nimlib.chatroom.response.EnterRoomResponse;
import com.netease.nimlib.chatroom.response.KickOutResponse;
import com.netease.nimlib.chatroom.response.ReceiveMessageResponse;
import com.netease.nimlib.executor.pool.TaskExecutor;
import com.netease.nimlib.protocol.filter.TaskListener;
import com.netease.nimlib.protocol.response.Response;

public class ChatRoomEventQueue {
    private final TaskExecutor executor;
    private final TaskListener filter;

    public ChatRoomEventQueue(TaskExecutor executor, TaskListener filter) {
        this.executor = executor;
        this.filter = filter;
    }

    public void post(final Response.Event event) {
        executor.execute(() -> handle(event));
    }

    private void handle(Response.Event event) {
        Response response = event.response;
        response.header.setRoomId(event.header.getRoomId());
        if (!filter.canReceive(response)) {
            return;
        }
        if (response instanceof EnterRoomResponse) {
            ChatRoomManager.getInstance().onKickedOut((EnterRoomResponse) response);
        } else if (response instanceof KickOutResponse) {
            ChatRoomManager.getInstance().onResponse((KickOutResponse) response);
        } else if (response instanceof ReceiveMessageResponse) {
            ChatRoomMessageHandler.onMessages((ReceiveMessageResponse) response);
        } else if (response.getRequest() != null) {
            ChatRoomMessageHandler.onSendAnswer(response);
        }
    }
}
