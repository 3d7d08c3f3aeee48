// Stand-in for the NetEase RTC SDK's capturer base (com.netease.nrtc.sdk.video.IVideoCapturer): the life cycle every
// capturer (camera, screen, file) follows and the observer that receives its frames.
package com.netease.nrtc.sdk.video;

import android.content.Context;

import com.netease.nrtc.video.gl.SurfaceTextureHelper;

public abstract class IVideoCapturer {
    public enum Type {
        CAMERA1, CAMERA2, SCREEN_CAST, FILE, USB
    }

    public interface VideoCapturerObserver {
        void onCapturerStarted(boolean success);

        void onCapturerStopped();

        void onFrameCaptured(VideoFrame frame, int frameRate, boolean frontFacing);
    }

    // A source of frames read one after another (a file).
    public interface VideoReader {
        VideoFrame getNextFrame();

        void close();
    }

    public abstract void initialize(Context applicationContext, SurfaceTextureHelper surfaceTextureHelper,
                                    VideoCapturerObserver capturerObserver);

    public abstract void startCapture(int width, int height, int framerate);

    public abstract void stopCapture() throws InterruptedException;

    public abstract void changeCaptureFormat(int width, int height, int framerate);

    public void dispose() {
    }

    public abstract Type getType();
}
