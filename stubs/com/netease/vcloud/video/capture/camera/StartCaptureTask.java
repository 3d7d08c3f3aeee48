// Stand-in for the NetEase live-streaming SDK's camera-thread task StartCaptureTask (a package-private task of the SDK's
// camera capturer): opens the camera.
package com.netease.vcloud.video.capture.camera;

final class StartCaptureTask extends CameraFormatTask {
    StartCaptureTask(CameraCapturer owner, int width, int height, int framerate) {
        super(owner, width, height, framerate);
    }

    @Override
    public void run() {
        owner.retryCount = 0;
        owner.openCamera(width, height, framerate);
    }
}
