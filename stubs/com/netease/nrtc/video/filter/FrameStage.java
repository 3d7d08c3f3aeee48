// Stand-in for the NetEase RTC SDK's pipeline stage (com.netease.nrtc.video.filter.FrameStage): turns a frame into
// the next one (or passes it on) and frees its resources on release.
package com.netease.nrtc.video.filter;

import com.netease.nrtc.sdk.video.VideoFrame;

public abstract class FrameStage {
    abstract VideoFrame processFrame(FrameContext context, VideoFrame frame);

    abstract void release();
}
