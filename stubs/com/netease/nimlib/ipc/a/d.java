// Stand-in for the NIM SDK's com.netease.nimlib.ipc.a.d (missing from the checkout): a packet handed across to a link,
// b() its header.
package com.netease.nimlib.ipc.a;

import com.netease.nimlib.protocol.request.TaskState;
import com.netease.nimlib.push.packet.a_2;

public class d {
    private final TaskState task;

    public d(TaskState task) {
        this.task = task;
    }

    public a_2 b() {
        return task.getHeader();
    }

    public TaskState getTask() {
        return task;
    }
}
