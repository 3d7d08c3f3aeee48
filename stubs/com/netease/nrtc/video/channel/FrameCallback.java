// Stand-in for the NetEase RTC SDK's pipeline callback (com.netease.nrtc.video.channel.FrameCallback).
package com.netease.nrtc.video.channel;

public interface FrameCallback {
    void onFrameDropped();
}
