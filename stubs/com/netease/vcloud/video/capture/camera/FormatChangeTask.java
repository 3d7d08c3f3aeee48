// Stand-in for the NetEase live-streaming SDK's camera-thread task FormatChangeTask (a package-private task of the SDK's
// camera capturer): configures the preview for a new format.
package com.netease.vcloud.video.capture.camera;

final class FormatChangeTask implements Runnable {
    private final CameraCapturer owner;
    private final int width;
    private final int height;
    private final int framerate;
    FormatChangeTask(CameraCapturer owner, int width, int height, int framerate) {
        this.owner = owner;
        this.width = width;
        this.height = height;
        this.framerate = framerate;
    }

    @Override
    public void run() {
        owner.configurePreview(width, height, framerate);
    }
}
