// Stand-in for the NetEase RTC SDK's pipeline state (com.netease.nrtc.video.filter.FrameContext): what the stages of
// one capture need to know (target format, rotations, mirroring, filters) and what they hand on (the mirror frame,
// the rotation a filter applied), plus the count of frames in flight.
package com.netease.nrtc.video.filter;

import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.manager.VideoFormat;

import java.util.concurrent.atomic.AtomicInteger;

public class FrameContext {
    private volatile VideoFormat targetFormat = new VideoFormat(640, 480, 15);
    private volatile int cropMode;
    private volatile int captureRotation;
    private volatile int deviceRotation;
    private volatile int displayRotation;
    private volatile int frameRotation;
    private volatile int filterFormat = VideoFrame.FORMAT_I420;
    private volatile boolean internalMirrored;
    private volatile boolean externalMirror;
    private volatile boolean byteFilterEnabled;
    private volatile boolean textureFilterEnabled;
    private volatile boolean mirrorForPreview;
    private volatile boolean mirrorForSend;
    private volatile VideoFrame mirrorFrame;
    private volatile int filteredRotation;
    private volatile boolean dualInput;
    private final AtomicInteger pendingFrames = new AtomicInteger();

    public VideoFormat getTargetFormat() {
        return targetFormat;
    }

    public void setTargetFormat(VideoFormat format) {
        targetFormat = format;
    }

    public int getCropMode() {
        return cropMode;
    }

    public void setCropMode(int mode) {
        cropMode = mode;
    }

    public int getCaptureRotation() {
        return captureRotation;
    }

    public void setCaptureRotation(int rotation) {
        captureRotation = rotation;
    }

    public int getDeviceRotation() {
        return deviceRotation;
    }

    public void setDeviceRotation(int rotation) {
        deviceRotation = rotation;
    }

    public int getDisplayRotation() {
        return displayRotation;
    }

    public void setDisplayRotation(int rotation) {
        displayRotation = rotation;
    }

    public int getFrameRotation() {
        return frameRotation;
    }

    public void setFrameRotation(int rotation) {
        frameRotation = rotation;
    }

    public int getFilterFormat() {
        return filterFormat;
    }

    public void setFilterFormat(int format) {
        filterFormat = format;
    }

    public boolean isInternalMirrored() {
        return internalMirrored;
    }

    public void setInternalMirrored(boolean mirrored) {
        internalMirrored = mirrored;
    }

    public boolean isExternalMirror() {
        return externalMirror;
    }

    public void setExternalMirror(boolean mirror) {
        externalMirror = mirror;
    }

    public boolean isByteFilterEnabled() {
        return byteFilterEnabled;
    }

    public boolean isTextureFilterEnabled() {
        return textureFilterEnabled;
    }

    public void setFilterEnabled(boolean bytes, boolean texture) {
        byteFilterEnabled = bytes;
        textureFilterEnabled = texture;
    }

    public boolean needsMirrorForPreview() {
        return mirrorForPreview;
    }

    public boolean needsMirrorForSend() {
        return mirrorForSend;
    }

    public void setMirrorNeeds(boolean preview, boolean send) {
        mirrorForPreview = preview;
        mirrorForSend = send;
    }

    public VideoFrame getMirrorFrame() {
        return mirrorFrame;
    }

    public void setMirrorFrame(VideoFrame frame) {
        mirrorFrame = frame;
    }

    public int getFilteredRotation() {
        return filteredRotation;
    }

    public void setFilteredRotation(int rotation) {
        filteredRotation = rotation;
    }

    public boolean isDualInput() {
        return dualInput;
    }

    public void setDualInput(boolean dual) {
        dualInput = dual;
    }

    public void incrementPendingFrames() {
        pendingFrames.incrementAndGet();
    }

    public void decrementPendingFrames() {
        pendingFrames.decrementAndGet();
    }

    public int getPendingFrames() {
        return pendingFrames.get();
    }
}
