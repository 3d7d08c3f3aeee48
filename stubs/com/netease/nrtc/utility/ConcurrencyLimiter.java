// Stand-in for the NetEase RTC SDK's concurrency limit (com.netease.nrtc.utility.ConcurrencyLimiter): at most n
// holders at a time; tryAcquire never waits.
package com.netease.nrtc.utility;

import java.util.concurrent.Semaphore;

public class ConcurrencyLimiter {
    private final Semaphore permits;

    public ConcurrencyLimiter(int max) {
        permits = new Semaphore(max);
    }

    public boolean tryAcquire() {
        return permits.tryAcquire();
    }

    public void release() {
        permits.release();
    }
}
