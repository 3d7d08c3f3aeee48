// Stand-in for the NetEase RTC SDK's camera capturer (com.netease.nrtc.sdk.video.CameraVideoCapturer): the camera
// calls (zoom, flash, focus, switch) on top of IVideoCapturer, and the switch callback.
package com.netease.nrtc.sdk.video;

public abstract class CameraVideoCapturer extends IVideoCapturer {
    public interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean frontFacing);

        void onCameraSwitchError(String message);
    }

    public abstract Object getCurrentConfig();

    public abstract int getCurrentZoom();

    public abstract int getMaxZoom();

    public String getName() {
        return getClass().getSimpleName();
    }

    public abstract boolean hasMultipleCameras();

    public abstract int setFlash(boolean flash);

    public abstract void setFocusAreas(float x, float y);

    public abstract void setMeteringAreas(float x, float y);

    public abstract void setZoom(int zoom);

    public abstract int switchCamera();
}
