// Stand-in for the NetEase live-streaming SDK's camera-thread task SwitchCameraTask (a package-private task of the SDK's
// camera capturer): switches to the next camera and reports the facing it switched to.
package com.netease.vcloud.video.capture.camera;

import com.netease.vcloud.video.capture.CameraVideoCapturer;

final class SwitchCameraTask implements Runnable {
    private final CameraCapturer owner;
    private final CameraVideoCapturer.CameraSwitchHandler handler;
    SwitchCameraTask(CameraCapturer owner, CameraVideoCapturer.CameraSwitchHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void run() {
        owner.switchCameraInternal();
        synchronized (owner.switchLock) {
            owner.switchingCamera = false;
        }
        if (handler != null) {
            handler.onCameraSwitchDone(CameraUtils.isFrontFacing(owner.cameraInfo));
        }
    }
}
