// Stand-in for the NetEase live-streaming SDK's camera-thread task StartCaptureTask (a package-private task of the SDK's
// camera capturer): opens the camera.
package com.netease.vcloud.video.capture.camera;

final class StartCaptureTask implements Runnable {
    private final CameraCapturer owner;
    private final int width;
    private final int height;
    private final int framerate;
    StartCaptureTask(CameraCapturer owner, int width, int height, int framerate) {
        this.owner = owner;
        this.width = width;
        this.height = height;
        this.framerate = framerate;
    }

    @Override
    public void run() {
        owner.retryCount = 0;
        owner.openCamera(width, height, framerate);
    }
}
