// Stand-in for the NetEase RTC SDK's serial executor (com.netease.nrtc.video.channel.SerialExecutor): one named thread
// that runs posted tasks in order while started.
package com.netease.nrtc.video.channel;

import android.os.Handler;
import android.os.HandlerThread;

public class SerialExecutor {
    private final String name;
    private HandlerThread thread;
    private Handler handler;

    public SerialExecutor(String name) {
        this.name = name;
    }

    public synchronized void start() {
        if (thread == null) {
            thread = new HandlerThread(name);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    // False when the executor is not running.
    public synchronized boolean post(Runnable task) {
        return handler != null && handler.post(task);
    }

    public synchronized void stop() {
        if (thread != null) {
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }
}
