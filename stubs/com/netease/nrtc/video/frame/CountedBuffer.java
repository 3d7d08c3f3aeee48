// Part of the stand-in for the NetEase RTC SDK's frame buffers (com.netease.nrtc.video.frame): the reference count
// every buffer keeps; the release action runs when the last reference is released.
package com.netease.nrtc.video.frame;

import java.util.concurrent.atomic.AtomicInteger;

final class RefCount {
    private final AtomicInteger count = new AtomicInteger(1);
    private final Runnable onRelease;

    RefCount(Runnable onRelease) {
        this.onRelease = onRelease;
    }

    void retain() {
        count.incrementAndGet();
    }

    void release() {
        if (count.decrementAndGet() == 0 && onRelease != null) {
            onRelease.run();
        }
    }

    int get() {
        return count.get();
    }
}
