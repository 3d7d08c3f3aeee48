// Stand-in for the NetEase RTC SDK's frame dump sink (com.netease.nrtc.video.channel.FrameSink): receives each stage's
// intermediate buffer for debugging.
package com.netease.nrtc.video.channel;

import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.filter.FrameContext;

public interface FrameSink {
    void dump(String stage, FrameContext context, VideoFrame.Buffer buffer, int rotation);
}
