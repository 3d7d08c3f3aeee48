// Stand-in for the NetEase RTC SDK's app video filter (com.netease.nrtc.video.manager.FrameFilter): the app's beauty
// filter, given raw bytes or a frame; true when it produced output.
package com.netease.nrtc.video.manager;

import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.video.VideoFrame;

public interface FrameFilter {
    boolean processBytes(com.netease.nrtc.sdk.common.VideoFrame frame, boolean externalMirror);

    boolean process(VideoFrame frame, VideoFrame[] output, VideoFilterParameter parameter);
}
