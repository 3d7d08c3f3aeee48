// Stand-in for the NIM IM SDK's com.netease.nimlib.util.Heartbeat (missing from the checkout): the session's keep-alive
// timer; with no link to keep alive it only keeps whether it runs and when it last started.
package com.netease.nimlib.util;

import android.os.SystemClock;

public class Heartbeat {
    private final long interval;
    private long startedAt = -1;

    public Heartbeat(long interval, int delay) {
        this.interval = interval;
    }

    public void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public void stop() {
        startedAt = -1;
    }

    public boolean isActive() {
        return startedAt >= 0;
    }
}
