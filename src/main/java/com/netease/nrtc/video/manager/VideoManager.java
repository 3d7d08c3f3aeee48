/*
 * Facade that routes video control calls to two back ends: a VideoChannel2 for the local or active
 * stream and a MediaEngine for other uids. A running flag gates most calls. start() sets the flag
 * only while both back ends exist, and stop() clears it once, releases both back ends and nulls
 * them, so start() returns false from then on. When the manager is not running, most methods log
 * and return a fallback: no action, false, null, a 352x288 at 15 fps format, status 1, an empty
 * state or -501. The activeId set through setActiveId decides which back end a uid-based call
 * reaches.
 */
package com.netease.nrtc.video.manager;

import android.content.Context;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.EventDispatcher;
import com.netease.nrtc.engine.impl.EngineConfig;
import com.netease.nrtc.flag.event.FlagMapEvent;
import com.netease.nrtc.profile.ProfileReporter;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.stats.DecodeStatInfo;
import com.netease.nrtc.stats.EncodeStatInfo;
import com.netease.nrtc.video.MediaEngine;
import com.netease.nrtc.video.camera.CameraFormatUtils;
import com.netease.nrtc.video.channel.VideoChannel2;
import com.netease.nrtc.video.gl.EglBase;
import com.netease.nrtc.video.gl.EglContextHelper;
import com.netease.nrtc.video.render.IVideoRender;
import com.netease.yunxin.base.trace.Trace;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLContext;

public class VideoManager {
    /**
     * The local channel. It is set in the constructor and nulled by stop().
     */
    private VideoChannel2 channel;
    private MediaEngine mediaEngine;
    /**
     * An atomic flag, so that concurrent stop() calls release the back ends only once.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    // Id handled by the local channel; other ids are passed to the media engine.
    private long activeId;

    /**
     * Builds both back ends from the same context and filter. running starts false, so start()
     * must be called before any guarded method does anything.
     */
    public VideoManager(Context context, EngineConfig config, FrameFilter filter) {
        channel = new VideoChannel2(context, config, filter);
        mediaEngine = new MediaEngine(context, filter);
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
    }

    /**
     * Every guarded method calls this first. It logs when the manager is not running so that
     * ignored calls leave a trace.
     */
    private boolean checkRunning() {
        if (!running.get()) {
            Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return false;
        } else {
            return true;
        }
    }

    public void stop() {
        // compareAndSet lets only the first caller that sees running as true do the release.
        // Repeated or concurrent stop() calls then do nothing.
        if (running.compareAndSet(true, false)) {
            Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
            channel.release();
            mediaEngine.release();
            // After this, start() sees null back ends and returns false, so a stopped manager
            // cannot be started again.
            channel = null;
            mediaEngine = null;
            Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        }
    }

    public boolean start() {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        // Both fields are set by the constructor and cleared only by stop(), so this fails only
        // after stop().
        if (channel == null || mediaEngine == null) {
            return false;
        }
        // A plain set, so calling start() twice is harmless.
        running.set(true);
        return true;
    }

    public void mute(long uid) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + uid);
        if (!checkRunning()) {
            return;
        }

        // Both uid 0 and the active id mean the local stream. For example, with activeId 7,
        // mute(7) and mute(0) mute the channel while mute(9) goes to the media engine. activeId
        // stays 0 until setActiveId runs.
        if (uid != activeId && uid != 0L) {
            mediaEngine.mute(uid);
        } else {
            channel.setMuted(true);
        }
    }

    public void unmute(long uid) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + uid);
        if (!checkRunning()) {
            return;
        }

        // Uses the same routing rule as mute, so unmute(0) and unmute(activeId) both clear the
        // channel's muted flag.
        if (uid != activeId && uid != 0L) {
            mediaEngine.unmute(uid);
        } else {
            channel.setMuted(false);
        }
    }

    public void reset() {
        channel.reset();
    }

    public boolean isReady() {
        // The && short-circuits, so the channel is not touched when the manager is not running.
        return checkRunning() && channel.isReady();
    }

    public void setRemoteRender(long uid) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + uid);
        if (!checkRunning()) {
            return;
        }
        mediaEngine.setRemoteRender(uid);
    }

    public void stopChannel() {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        if (!checkRunning()) {
            return;
        }
        channel.stop();
    }

    public int getCodecType() {
        return CameraFormatUtils.getCodecType();
    }

    public boolean isChannelOpen() {
        return checkRunning() && channel.isOpen();
    }

    public VideoFormat getSendFormat() {
        if (!checkRunning()) {
            // Each call returns a new 352x288 at 15 fps fallback format when the manager is not
            // running. The same fallback is used by getRecvFormat and getFormat.
            return new VideoFormat(352, 288, 15);
        }
        return channel.getSendFormat();
    }

    public VideoFormat getRecvFormat() {
        if (!checkRunning()) {
            return new VideoFormat(352, 288, 15);
        }
        return channel.getRecvFormat();
    }

    public boolean isMuted() {
        return checkRunning() && channel.isMuted();
    }

    public String getState() {
        // Returns an empty string instead of the channel state when the manager is not running.
        return checkRunning() ? channel.getState() : "";
    }

    public boolean isPaused() {
        return checkRunning() && channel.isPaused();
    }

    public int getStatus() {
        if (!checkRunning()) {
            // Returns 1 when the manager is not running. Otherwise the channel supplies the
            // status.
            return 1;
        }
        return channel.getStatus();
    }

    public boolean isEnabled() {
        return checkRunning() && channel.isEnabled();
    }

    public boolean isActive() {
        return checkRunning() && channel.isActive();
    }

    public void setRemoteSubscribe(long uid) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + uid);
        if (!checkRunning()) {
            return;
        }
        mediaEngine.subscribe(uid);
    }

    public boolean isRemoteReady(long uid) {
        return checkRunning() && mediaEngine.isReady(uid);
    }

    public boolean isRemoteVisible(long uid) {
        return checkRunning() && mediaEngine.isVisible(uid);
    }

    public RemoteVideoInfo getRemoteRender(long uid) {
        if (!checkRunning()) {
            // Returns null when the manager is not running, so callers must check the result
            // before using it.
            return null;
        }
        return mediaEngine.getRemoteInfo(uid);
    }

    public void setRemoteEnabled(long uid) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + uid);
        if (!checkRunning()) {
            return;
        }
        mediaEngine.enableRemote(uid);
    }

    public void setFrameRate(int rate) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + rate);
        if (!checkRunning()) {
            return;
        }
        channel.setFrameRate(rate);
    }

    public boolean isMirror() {
        return checkRunning() && channel.isMirror();
    }

    public boolean isLocalId(long uid) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + uid);
        if (!checkRunning()) {
            return false;
        }
        // Unlike mute and unmute, uid 0 is not special here. Only an exact match with activeId
        // reaches the channel, and 0 does so only while activeId is still 0.
        if (uid == activeId) {
            return channel.isAvailable();
        }
        return mediaEngine.isAvailable(uid);
    }

    public DecodeStatInfo getDecodeStat(long uid) {
        return mediaEngine.getDecodeStat(uid);
    }

    public VideoFormat getFormat(int type) {
        if (!checkRunning()) {
            return new VideoFormat(352, 288, 15);
        }
        return channel.getFormat(type);
    }

    public void setMirror(boolean mirror) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + mirror);
        if (!checkRunning()) {
            return;
        }
        channel.setMirror(mirror);
    }

    public void setScaleMode(int mode) {
        if (!checkRunning()) {
            return;
        }
        // The int mode is turned into a channel type through VideoChannelType.find before it
        // reaches the channel.
        channel.setScaleMode(VideoChannel2.VideoChannelType.find(mode));
    }

    public void startCapture() {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        if (!checkRunning()) {
            return;
        }
        channel.setCaptureRunning(true);
    }

    public void stopCapture() {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        if (!checkRunning()) {
            return;
        }
        channel.setCaptureRunning(false);
    }

    public void setFlip(boolean flip) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + flip);
        if (!checkRunning()) {
            return;
        }
        channel.setFlip(flip);
    }

    public void setActiveId(long uid) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + uid);
        if (!checkRunning()) {
            return;
        }

        // The id is stored here as well as in the channel, so later routing by activeId in this
        // class agrees with the channel's own id.
        activeId = uid;
        channel.setActiveId(uid);
    }

    public void setRemoteLayer(long uid, int type) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + uid + ConfigStrings.getString("") + type);
        if (!checkRunning()) {
            return;
        }

        // Routing is by exact match with activeId. Every other uid, including 0 when activeId is
        // not 0, goes to the media engine.
        if (uid == activeId) {
            channel.setLayer(type);
        } else {
            mediaEngine.setLayer(uid, type);
        }
    }

    public void setPreview(boolean preview) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + preview);
        if (!checkRunning()) {
            return;
        }
        channel.setPreview(preview);
    }

    public EncodeStatInfo getEncodeStat(int type) {
        return channel.getEncodeStat(type);
    }

    public void setRemoteQuality(long uid, int quality) {
        mediaEngine.setQuality(uid, quality);
    }

    public void setBitrate(int bitrate) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + bitrate);
        if (!checkRunning()) {
            return;
        }
        channel.setBitrate(bitrate);
    }

    public void setCameraIndex(int index) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + index);
        if (!checkRunning()) {
            return;
        }
        // Both back ends get the same camera index, so local and engine-side capture stay on the
        // same camera.
        channel.setCameraIndex(index);
        mediaEngine.setCameraIndex(index);
    }

    public void setRemoteStreamMode(long uid, int mode) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + uid + ConfigStrings.getString("") + mode);
        if (!checkRunning()) {
            return;
        }
        mediaEngine.setStreamMode(uid, mode);
    }

    public void setCapturing(boolean capturing) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + capturing);
        if (!checkRunning()) {
            return;
        }

        // Starting goes to the local channel, while stopping goes to the media engine.
        if (capturing) {
            channel.startCapturing();
        } else {
            mediaEngine.stopCapturing();
        }
    }

    public void setAudioOnly(boolean audioOnly) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + audioOnly);
        if (!checkRunning()) {
            return;
        }
        channel.setAudioOnly(audioOnly);
    }

    public void setLocalVideo(boolean enable, int type) {

        // Posts a FlagMapEvent with the raw int type before the channel applies the change. This
        // method has no running check.
        EventDispatcher.post(new FlagMapEvent(enable,type));
        channel.setLocalVideo(enable, VideoChannel2.VideoChannelType.find(type));
    }

    public void setVideoEnabled(boolean enable) {
        channel.setEnabled(enable);
    }

    public void setRotation(int rotation) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + rotation);
        if (!checkRunning()) {
            return;
        }
        channel.setRotation(rotation);
    }

    public void setSpeaker(boolean isSpeaker) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + isSpeaker);
        if (!checkRunning()) {
            return;
        }
        mediaEngine.setSpeaker(isSpeaker);
    }

    public void setCropRegion(int x, int y, int width, int height, int type) {
        if (!checkRunning()) {
            // When the manager is not running, this logs at error level, not info, and the
            // parameters are logged only once the check passes.
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return;
        }
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + x + ConfigStrings.getString("") + y + ConfigStrings.getString("") + width + ConfigStrings.getString("") + height + ConfigStrings.getString("") + type);
        channel.setCropRegion(x, y, width, height, type);
    }

    public void setEncoderSize(int width, int height, int type) {
        if (!checkRunning()) {
            return;
        }

        channel.setEncoderSize(width, height, VideoChannel2.VideoChannelType.find(type));
    }

    public void setEncoderScale(int width, int height, float scaledFrameRate, int type) {
        if (!checkRunning()) {
            return;
        }

        channel.setEncoderScale(width, height, scaledFrameRate, VideoChannel2.VideoChannelType.find(type));
    }

    public void setRemoteVideo(long uid, int type, boolean enabled, boolean skip) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + uid + ConfigStrings.getString("") + type + ConfigStrings.getString("") + enabled + ConfigStrings.getString("") + skip);
        if (!checkRunning()) {
            return;
        }

        // The channel gets type, enabled and skip. The media engine gets only uid and type, so
        // enabled and skip have no effect for remote uids.
        if (uid == activeId) {
            channel.setVideoType(type, enabled, skip);
        } else {
            mediaEngine.setVideoType(uid, type);
        }
    }

    public boolean startLocalRender(IVideoRender render, int scaleMode, boolean mirror) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        // Returns false without touching the channel when the manager is not running. Otherwise it
        // returns the channel's result for the given render, mirror and scale mode.
        return checkRunning() && channel.startRender(render, mirror, scaleMode);
    }

    public boolean startRemoteRender(IVideoRender render, long uid, int scaleMode, boolean mirror) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        return checkRunning() && mediaEngine.startRender(uid, render, mirror, scaleMode);
    }

    public void setVideoRegion(int x, int y, int width, int height, int type) {
        if (!checkRunning()) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return;
        }
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + x + ConfigStrings.getString("") + y + ConfigStrings.getString("") + width + ConfigStrings.getString("") + height + ConfigStrings.getString("") + type);
        channel.setVideoRegion(x, y, width, height, type);
    }

    public int setCapturer(IVideoCapturer capturer) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        if (!checkRunning()) {
            // Returns -501 when the manager is not running. Otherwise it returns the channel's own
            // result code.
            return -501;
        }
        return channel.setCapturer(capturer);
    }

    public void sendFrame(long uid, int length, byte[] data, int rotation, boolean key) {
        if (!checkRunning()) {
            return;
        }
        // Records the uid and frame length with ProfileReporter before the frame is pushed to the
        // media engine for that uid.
        ProfileReporter.getInstance().record(ConfigStrings.getString(""), ConfigStrings.getString(""), String.valueOf(uid), String.valueOf(length), 100);
        mediaEngine.pushFrame(uid, length, data, rotation, key);
    }

    public boolean bindSession(long cid, long uid) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + cid);
        if (!checkRunning()) {
            return false;
        }
        // An id of 0 is bound on the local channel.
        if (cid == 0) {
            return channel.bind(uid);
        }
        // Any non-zero id binds through the media engine together with the uid.
        return mediaEngine.bind(cid, uid);
    }

    public boolean setEglContext(EGLContext context) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        if (!checkRunning()) {
            return false;
        }

        EglBase.Context eglContext = null;
        // A null context is passed on as null, while a non-null EGL10 context is wrapped by
        // EglContextHelper. Both back ends get the same wrapped object, which keeps local and
        // remote rendering on one shared context.
        if (context != null) {
            eglContext = EglContextHelper.wrapEgl10Context(context);
        }
        channel.setEglContext(eglContext);
        mediaEngine.setEglContext(eglContext);
        return true;
    }

    public boolean setEgl14Context(android.opengl.EGLContext context) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        if (!checkRunning()) {
            return false;
        }

        EglBase.Context eglContext = null;
        // The EGL14 counterpart of setEglContext. It wraps the context with wrapEgl14Context and
        // hands the result to both back ends in the same way.
        if (context != null) {
            eglContext = EglContextHelper.wrapEgl14Context(context);
        }
        channel.setEglContext(eglContext);
        mediaEngine.setEglContext(eglContext);
        return true;
    }
}
