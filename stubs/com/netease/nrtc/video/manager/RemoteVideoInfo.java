// Stand-in for the NetEase RTC SDK's remote stream record (com.netease.nrtc.video.manager.RemoteVideoInfo).
package com.netease.nrtc.video.manager;

import com.netease.nrtc.video.render.IVideoRender;

public class RemoteVideoInfo {
    public final long uid;
    public boolean subscribed;
    public boolean enabled;
    public boolean muted;
    public int layer;
    public int quality;
    public int streamMode;
    public int videoType;
    public IVideoRender render;
    public boolean mirror;
    public int scaleMode;
    public long receivedFrames;

    public RemoteVideoInfo(long uid) {
        this.uid = uid;
    }
}
