// Stand-in for the NIM SDK's own com.netease.nimlib.chatroom.ChatRoomTask (missing from the checkout): a packet
// addressed to one room.
package com.netease.nimlib.chatroom;

import com.netease.nimlib.protocol.request.TaskState;

class ChatRoomTask extends TaskState {
    private final TaskState task;

    ChatRoomTask(String roomId, TaskState task) {
        super(task.getHeader(), task.getBody());
        this.task = task;
        getHeader().setRoomId(roomId);
    }

    TaskState getTask() {
        return task;
    }
}
