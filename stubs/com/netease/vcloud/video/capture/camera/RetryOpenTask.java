// Stand-in for the NetEase live-streaming SDK's camera-thread task RetryOpenTask (a package-private task of the SDK's
// camera capturer): opens the camera again after a failed open.
package com.netease.vcloud.video.capture.camera;

final class RetryOpenTask implements Runnable {
    private final CameraCapturer owner;
    private final int width;
    private final int height;
    private final int framerate;
    RetryOpenTask(CameraCapturer owner, int width, int height, int framerate) {
        this.owner = owner;
        this.width = width;
        this.height = height;
        this.framerate = framerate;
    }

    @Override
    public void run() {
        owner.openCamera(width, height, framerate);
    }
}
