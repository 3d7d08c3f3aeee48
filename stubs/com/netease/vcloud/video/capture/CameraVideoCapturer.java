// Stand-in for the NetEase live-streaming SDK's camera capturer interface
// (com.netease.vcloud.video.capture.CameraVideoCapturer): the calls the project's CameraCapturer answers and the
// callbacks it reports through.
package com.netease.vcloud.video.capture;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.SurfaceView;

public interface CameraVideoCapturer {
    interface CameraEventsHandler {
        void onCameraError(String message);

        void onCameraOpening(int cameraId);

        void onFirstFrameAvailable();

        void onCameraClosed();
    }

    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean frontFacing);

        void onCameraSwitchError(String message);
    }

    interface AreaFocusCallback {
        // The focused area, or null when focusing failed.
        void FocusArea(Rect area);
    }

    void initialize(Context applicationContext, CapturerObserver observer, SurfaceView surfaceView);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void changeCaptureFormat(int width, int height, int framerate);

    void switchCamera(CameraSwitchHandler switchEventsHandler);

    void dispose();

    SurfaceTexture getCameraTexture();

    void onConfigurationChanged();

    void setCallbackBufferNum(int num);

    int getCurrentZoom();

    int getMaxZoom();

    void setZoom(int zoom);

    int getExposureCompensation();

    int getMaxExposureCompensation();

    int getMinExposureCompensation();

    void setExposureCompensation(int value);

    int setFlash(boolean enable);

    void setFocusArea(float x, float y, int type);

    void setFocusAreaCallback(AreaFocusCallback callback);

    void setSupportedSizeRatio(boolean supportedSizeRatio);

    void setAutoFocus(boolean enable);

    void setFocus();
}
