// Stand-in for the NetEase RTC SDK's camera capturer base (com.netease.nrtc.video.capture.CapturerBase): the camera
// calls (zoom, flash, focus, switch) on top of IVideoCapturer, and the callbacks camera capturers report through.
package com.netease.nrtc.video.capture;

import android.content.Context;

import android.graphics.Rect;

import com.netease.nrtc.sdk.video.CameraVideoCapturer;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;
import com.netease.nrtc.video.camera.CaptureEventListener;

public abstract class CapturerBase extends CameraVideoCapturer {
    public interface ErrorCallback {
        void onCameraError(String error);

        void onCameraDisconnected(String result);

        void onCameraOpening(String camera);

        void onFirstFrameAvailable();

        void onCameraClosed();

        default void onCameraOpened(Object camera) {
            onCameraOpening(String.valueOf(camera));
        }

        default void onError(String error) {
            onCameraError(error);
        }

        default void onFirstFrame() {
            onFirstFrameAvailable();
        }
    }

    public interface ErrorObserver {
        void onResult(boolean success);

        void onError(String error);

        default void onSwitchDone(boolean frontFacing) {
            onResult(true);
        }

        default void onSwitchError(String error) {
            onError(error);
        }

        default void onCameraSwitchDone(boolean frontFacing) {
            onSwitchDone(frontFacing);
        }

        default void onCameraSwitchError(String error) {
            onSwitchError(error);
        }
    }

    public interface FocusCallback {
        // The focused area, or null when focusing failed.
        void onFocusFinished(Rect area);
    }

    // Each capturer answers one of the two names.
    public interface CapturerControl {
        default void setCaptureEventListener(CaptureEventListener listener) {
            setEventListener(listener);
        }

        default void setEventListener(CaptureEventListener listener) {
            setCaptureEventListener(listener);
        }
    }

    // The two flags of the constructor; each capturer reads them under its own names: the first is the texture
    // mode of Camera1, the mirror of the fallback capturer, the texture frames of Camera2, the capture option of
    // the camera capturer; the second is high performance (Camera1) or the preferred front camera (Camera2).
    protected final boolean textureMode;
    protected final boolean mirror;
    protected final boolean useTextureFrames;
    protected final boolean captureOption;
    protected final boolean highPerformance;
    protected final boolean preferFrontCamera;
    protected Context context;
    protected SurfaceTextureHelper surfaceTextureHelper;
    // The error callback (also known as errorHandler / errorListener) and the status observer (statusListener).
    protected ErrorCallback errorCallback;
    protected ErrorCallback errorHandler;
    protected ErrorCallback errorListener;
    protected ErrorObserver errorObserver;
    protected ErrorObserver statusListener;
    protected FocusCallback focusCallback;

    protected CapturerBase(boolean first, boolean second) {
        this.textureMode = first;
        this.mirror = first;
        this.useTextureFrames = first;
        this.captureOption = first;
        this.highPerformance = second;
        this.preferFrontCamera = second;
    }

    public void setCallbacks(ErrorCallback errorCallback, ErrorObserver errorObserver) {
        this.errorCallback = errorCallback;
        this.errorHandler = errorCallback;
        this.errorListener = errorCallback;
        this.errorObserver = errorObserver;
        this.statusListener = errorObserver;
    }

    public void setListeners(ErrorCallback errorCallback, ErrorObserver errorObserver) {
        setCallbacks(errorCallback, errorObserver);
    }

    public void setFocusCallback(FocusCallback focusCallback) {
        this.focusCallback = focusCallback;
    }

    public String getName() {
        return getClass().getSimpleName();
    }
}
