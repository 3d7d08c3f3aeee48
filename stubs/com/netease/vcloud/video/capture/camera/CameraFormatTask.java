// Part of the stand-in for the NetEase live-streaming SDK's camera-thread tasks (package-private tasks of the SDK's
// camera capturer): the capturer and the format (size, frame rate) that the open and format-change tasks carry.
package com.netease.vcloud.video.capture.camera;

abstract class CameraFormatTask implements Runnable {
    final CameraCapturer owner;
    final int width;
    final int height;
    final int framerate;
    CameraFormatTask(CameraCapturer owner, int width, int height, int framerate) {
        this.owner = owner;
        this.width = width;
        this.height = height;
        this.framerate = framerate;
    }
}
