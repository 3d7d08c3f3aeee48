// Stand-in for the NIM SDK's com.netease.nimlib.executor.handler.HandlerConfig (missing from the checkout): a named
// worker thread that the push process's packets are handled on.
package com.netease.nimlib.executor.handler;

import android.os.Handler;
import android.os.HandlerThread;

public class HandlerConfig {
    public static final int DEFAULT_MODE = 0;
    private final String name;
    private HandlerThread thread;
    private Handler handler;

    public HandlerConfig(String name, int mode, boolean daemon) {
        this.name = name;
    }

    public synchronized void start() {
        if (thread == null) {
            thread = new HandlerThread("push-" + name);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public synchronized void stop() {
        if (thread != null) {
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }

    /** Runs the task on the worker thread, or at once when the worker is not started. */
    public synchronized void post(Runnable task) {
        if (handler != null) {
            handler.post(task);
        } else {
            task.run();
        }
    }
}
