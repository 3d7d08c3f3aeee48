// Stand-in for the NetEase RTC engine's local video channel (com.netease.nrtc.video.channel.VideoChannel2; the encoder
// and transport are native code that can't be had): it keeps the channel's settings and state as the video manager
// sets them; nothing is encoded or sent.
package com.netease.nrtc.video.channel;

import android.content.Context;

import com.netease.nrtc.engine.impl.EngineConfig;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.stats.EncodeStatInfo;
import com.netease.nrtc.video.gl.EglBase;
import com.netease.nrtc.video.manager.FrameFilter;
import com.netease.nrtc.video.manager.VideoFormat;
import com.netease.nrtc.video.render.IVideoRender;

public class VideoChannel2 extends VideoChannel {
    private final EngineConfig config;
    private final FrameFilter filter;
    private IVideoCapturer capturer;
    private IVideoRender render;
    private EglBase.Context eglContext;
    private VideoFormat sendFormat;
    private VideoFormat baseFormat;
    private boolean open = true;
    private boolean muted;
    private boolean mirror;
    private boolean flip;
    private boolean preview = true;
    private boolean enabled = true;
    private boolean audioOnly;
    private boolean captureRunning;
    private boolean capturing;
    private boolean paused;
    private long activeId;
    private long boundUid;
    private int layer;
    private int bitrate;
    private int frameRate;
    private int rotation;
    private int cameraIndex;
    private VideoChannelType scaleMode = VideoChannelType.High;

    public VideoChannel2(Context context, EngineConfig config, FrameFilter filter) {
        this.config = config;
        this.filter = filter;
        this.sendFormat = new VideoFormat(config.width, config.height, config.frameRate);
        this.baseFormat = new VideoFormat(config.width / 2, config.height / 2, config.frameRate);
        this.frameRate = config.frameRate;
        this.bitrate = config.bitrate;
    }

    public int setCapturer(IVideoCapturer capturer) {
        this.capturer = capturer;
        return 0;
    }

    public boolean startRender(IVideoRender render, boolean mirror, int scaleMode) {
        this.render = render;
        this.mirror = mirror;
        return render != null;
    }

    public boolean bind(long uid) {
        boundUid = uid;
        return true;
    }

    public void setEglContext(EglBase.Context context) {
        eglContext = context;
    }

    public boolean isReady() {
        return open && capturer != null && captureRunning;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isAvailable() {
        return open && enabled && !audioOnly;
    }

    public boolean isActive() {
        return capturing && captureRunning;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isMirror() {
        return mirror;
    }

    public String getState() {
        return open ? (captureRunning ? "capturing" : "open") : "closed";
    }

    // 0 running, 1 stopped.
    public int getStatus() {
        return open ? 0 : 1;
    }

    public VideoFormat getSendFormat() {
        return sendFormat;
    }

    public VideoFormat getRecvFormat() {
        return sendFormat;
    }

    public VideoFormat getFormat(int type) {
        return VideoChannelType.find(type) == VideoChannelType.Base ? baseFormat : sendFormat;
    }

    public EncodeStatInfo getEncodeStat(int type) {
        VideoFormat f = getFormat(type);
        EncodeStatInfo info = new EncodeStatInfo();
        info.width = f.width;
        info.height = f.height;
        info.frameRate = f.frameRate;
        info.bitrate = bitrate;
        return info;
    }

    public void setEncoderSize(int width, int height, VideoChannelType type) {
        if (type == VideoChannelType.Base) {
            baseFormat = new VideoFormat(width, height, baseFormat.frameRate);
        } else {
            sendFormat = new VideoFormat(width, height, sendFormat.frameRate);
        }
    }

    public void setEncoderScale(int width, int height, float frameRate, VideoChannelType type) {
        VideoFormat f = new VideoFormat(width, height, Math.round(frameRate));
        if (type == VideoChannelType.Base) {
            baseFormat = f;
        } else {
            sendFormat = f;
        }
    }

    public void setFrameRate(int rate) {
        frameRate = rate;
        sendFormat = new VideoFormat(sendFormat.width, sendFormat.height, rate);
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setFlip(boolean flip) {
        this.flip = flip;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    public void setCaptureRunning(boolean running) {
        captureRunning = running;
    }

    public void startCapturing() {
        capturing = true;
    }

    public void setActiveId(long uid) {
        activeId = uid;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setCameraIndex(int index) {
        cameraIndex = index;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setScaleMode(VideoChannelType mode) {
        scaleMode = mode;
    }

    public void setLocalVideo(boolean enable, VideoChannelType type) {
        if (type == VideoChannelType.High) {
            enabled = enable;
        }
    }

    public void setVideoType(int type, boolean enabled, boolean skip) {
        if (!skip) {
            setLocalVideo(enabled, VideoChannelType.find(type));
        }
    }

    public void setCropRegion(int x, int y, int width, int height, int type) {
        setEncoderSize(width, height, VideoChannelType.find(type));
    }

    public void setVideoRegion(int x, int y, int width, int height, int type) {
        setEncoderSize(width, height, VideoChannelType.find(type));
    }

    public void stop() {
        captureRunning = false;
        capturing = false;
    }

    public void reset() {
        stop();
        muted = false;
        paused = false;
        enabled = true;
    }

    public void release() {
        stop();
        open = false;
        capturer = null;
        render = null;
    }
}
