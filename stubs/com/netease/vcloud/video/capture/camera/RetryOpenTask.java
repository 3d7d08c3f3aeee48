// Stand-in for the NetEase live-streaming SDK's camera-thread task RetryOpenTask (a package-private task of the SDK's
// camera capturer): opens the camera again after a failed open.
package com.netease.vcloud.video.capture.camera;

final class RetryOpenTask extends CameraFormatTask {
    RetryOpenTask(CameraCapturer owner, int width, int height, int framerate) {
        super(owner, width, height, framerate);
    }

    @Override
    public void run() {
        owner.openCamera(width, height, framerate);
    }
}
