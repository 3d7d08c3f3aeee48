// Stand-in for the NetEase RTC SDK's capture error kinds (com.netease.nrtc.video.camera.CaptureErrorType).
package com.netease.nrtc.video.camera;

public enum CaptureErrorType {
    ERROR, NO_CAMERA2, LOW_PERFORMANCE, FREEZE
}
