// Stand-in for the NIM SDK's com.netease.nimlib.protocol.TaskBus (missing from the checkout): the packets sent on the
// chat-room links that wait for an answer; an incoming answer is matched to its packet.
package com.netease.nimlib.protocol;

import com.netease.nimlib.protocol.request.TaskState;
import com.netease.nimlib.protocol.response.Response;

import java.util.HashMap;
import java.util.Map;

public class TaskBus {
    public interface Callback {
        void onResponse(Response.Event event);
    }

    private static final TaskBus instance = new TaskBus();

    private final Map<TaskState, Callback> pending = new HashMap<>();

    public static TaskBus getInstance() {
        return instance;
    }

    public synchronized boolean submit(TaskState task, String roomId, Callback callback) {
        pending.put(task, callback);
        return true;
    }

    public synchronized void dispatch(Response.Event event, String roomId) {
        if (event.response.getRequest() != null) {
            pending.remove(event.response.getRequest());
        }
    }
}
