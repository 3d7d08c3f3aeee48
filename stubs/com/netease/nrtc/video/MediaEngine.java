// Stand-in for the NetEase RTC engine's remote video side (com.netease.nrtc.video.MediaEngine; the decoders are native
// code that can't be had): a record per remote user of what the video manager set; frames pushed in are counted,
// nothing is decoded.
package com.netease.nrtc.video;

import android.content.Context;

import com.netease.nrtc.stats.DecodeStatInfo;
import com.netease.nrtc.video.gl.EglBase;
import com.netease.nrtc.video.manager.FrameFilter;
import com.netease.nrtc.video.manager.RemoteVideoInfo;
import com.netease.nrtc.video.render.IVideoRender;

import java.util.concurrent.ConcurrentHashMap;

public class MediaEngine {
    private final ConcurrentHashMap<Long, RemoteVideoInfo> remotes = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, Long> sessions = new ConcurrentHashMap<>();
    private EglBase.Context eglContext;
    private boolean speaker;
    private int cameraIndex;
    private boolean capturing = true;

    public MediaEngine(Context context, FrameFilter filter) {
    }

    private RemoteVideoInfo info(long uid) {
        return remotes.computeIfAbsent(uid, RemoteVideoInfo::new);
    }

    public void subscribe(long uid) {
        info(uid).subscribed = true;
    }

    public void enableRemote(long uid) {
        info(uid).enabled = true;
    }

    public void mute(long uid) {
        info(uid).muted = true;
    }

    public void unmute(long uid) {
        info(uid).muted = false;
    }

    public void setRemoteRender(long uid) {
        info(uid);
    }

    public boolean startRender(long uid, IVideoRender render, boolean mirror, int scaleMode) {
        RemoteVideoInfo info = info(uid);
        info.render = render;
        info.mirror = mirror;
        info.scaleMode = scaleMode;
        return render != null;
    }

    public boolean isReady(long uid) {
        RemoteVideoInfo info = remotes.get(uid);
        return info != null && info.subscribed && info.render != null;
    }

    public boolean isVisible(long uid) {
        RemoteVideoInfo info = remotes.get(uid);
        return info != null && info.enabled && !info.muted;
    }

    public boolean isAvailable(long uid) {
        return remotes.containsKey(uid);
    }

    public RemoteVideoInfo getRemoteInfo(long uid) {
        return remotes.get(uid);
    }

    public DecodeStatInfo getDecodeStat(long uid) {
        DecodeStatInfo stat = new DecodeStatInfo();
        stat.uid = uid;
        RemoteVideoInfo info = remotes.get(uid);
        stat.decodedFrames = info == null ? 0 : info.receivedFrames;
        return stat;
    }

    public void setLayer(long uid, int layer) {
        info(uid).layer = layer;
    }

    public void setQuality(long uid, int quality) {
        info(uid).quality = quality;
    }

    public void setStreamMode(long uid, int mode) {
        info(uid).streamMode = mode;
    }

    public void setVideoType(long uid, int type) {
        info(uid).videoType = type;
    }

    public void pushFrame(long uid, int length, byte[] data, int rotation, boolean key) {
        info(uid).receivedFrames++;
    }

    public boolean bind(long cid, long uid) {
        sessions.put(uid, cid);
        return true;
    }

    public void setEglContext(EglBase.Context context) {
        eglContext = context;
    }

    public void setSpeaker(boolean speaker) {
        this.speaker = speaker;
    }

    public void setCameraIndex(int index) {
        cameraIndex = index;
    }

    public void stopCapturing() {
        capturing = false;
    }

    public void release() {
        remotes.clear();
        sessions.clear();
    }
}
