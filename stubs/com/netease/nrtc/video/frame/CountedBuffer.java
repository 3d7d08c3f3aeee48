// Part of the stand-in for the NetEase RTC SDK's frame buffers (com.netease.nrtc.video.frame): what every buffer keeps,
// its size and reference count; the release action runs when the last reference is released.
package com.netease.nrtc.video.frame;

import com.netease.nrtc.sdk.video.VideoFrame;

import java.util.concurrent.atomic.AtomicInteger;

abstract class CountedBuffer implements VideoFrame.Buffer {
    final int width;
    final int height;
    private final AtomicInteger count = new AtomicInteger(1);
    private final Runnable onRelease;

    CountedBuffer(int width, int height, Runnable onRelease) {
        this.width = width;
        this.height = height;
        this.onRelease = onRelease;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void retain() {
        count.incrementAndGet();
    }

    @Override
    public void release() {
        if (count.decrementAndGet() == 0 && onRelease != null) {
            onRelease.run();
        }
    }
}
