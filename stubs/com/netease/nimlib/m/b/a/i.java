// Stand-in for the NIM IM SDK's obfuscated scheduled task com.netease.nimlib.m.b.a.i (only in NetEase's AAR): a task
// for the event loop with its due time (elapsedRealtime) and a cancelled flag, ordered by due time.
package com.netease.nimlib.m.b.a;

import android.os.SystemClock;

public class i implements Runnable, Comparable<i> {
    private final Runnable task;
    private final long due;
    private volatile boolean cancelled;

    public i(Runnable task, long delayMillis) {
        this.task = task;
        this.due = SystemClock.elapsedRealtime() + delayMillis;
    }

    public long a() {
        return due;
    }

    public boolean c() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        task.run();
    }

    @Override
    public int compareTo(i other) {
        return Long.compare(due, other.due);
    }
}
