// Stand-in for the NetEase live-streaming SDK's camera-thread task StopCaptureTask (a package-private task of the SDK's
// camera capturer): closes the camera and releases the waiting stopCapture.
package com.netease.vcloud.video.capture.camera;

import java.util.concurrent.CountDownLatch;

final class StopCaptureTask implements Runnable {
    private final CameraCapturer owner;
    private final CountDownLatch barrier;
    StopCaptureTask(CameraCapturer owner, CountDownLatch barrier) {
        this.owner = owner;
        this.barrier = barrier;
    }

    @Override
    public void run() {
        owner.closeCamera(true);
        barrier.countDown();
    }
}
