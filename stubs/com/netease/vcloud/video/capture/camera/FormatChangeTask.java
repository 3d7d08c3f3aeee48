// Stand-in for the NetEase live-streaming SDK's camera-thread task FormatChangeTask (a package-private task of the SDK's
// camera capturer): configures the preview for a new format.
package com.netease.vcloud.video.capture.camera;

final class FormatChangeTask extends CameraFormatTask {
    FormatChangeTask(CameraCapturer owner, int width, int height, int framerate) {
        super(owner, width, height, framerate);
    }

    @Override
    public void run() {
        owner.configurePreview(width, height, framerate);
    }
}
