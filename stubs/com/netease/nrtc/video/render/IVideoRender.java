// Stand-in for the NetEase RTC SDK's video render target (com.netease.nrtc.video.render.IVideoRender): a view that
// shows frames of a stream.
package com.netease.nrtc.video.render;

import com.netease.nrtc.sdk.video.VideoFrame;

public interface IVideoRender {
    void onFrame(VideoFrame frame);
}
