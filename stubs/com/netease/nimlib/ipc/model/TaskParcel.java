// Stand-in for the NIM SDK's com.netease.nimlib.ipc.model.TaskParcel (missing from the checkout): a packet wrapped for
// its link (ipc.a.d).
package com.netease.nimlib.ipc.model;

import com.netease.nimlib.protocol.request.TaskState;

public class TaskParcel extends com.netease.nimlib.ipc.a.d {
    public TaskParcel(TaskState task) {
        super(task);
    }
}
