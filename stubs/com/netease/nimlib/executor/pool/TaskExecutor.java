// Stand-in for the NIM SDK's com.netease.nimlib.executor.pool.TaskExecutor (missing from the checkout): runs the
// chat-room work in order, here on the main looper, where the SDK's answers arrive.
package com.netease.nimlib.executor.pool;

import android.os.Handler;
import android.os.Looper;

public class TaskExecutor {
    public static final Object DEFAULT_CONFIG = new Object();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    public TaskExecutor(String name, Object config, boolean daemon) {
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public void execute(Runnable task) {
        if (running) {
            handler.post(task);
        }
    }
}
