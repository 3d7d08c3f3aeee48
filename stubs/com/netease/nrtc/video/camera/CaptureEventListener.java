// Stand-in for the NetEase RTC SDK's capture event listener (com.netease.nrtc.video.camera.CaptureEventListener): a
// capture started or failed; the other names the capturers call lead to these two.
package com.netease.nrtc.video.camera;

public interface CaptureEventListener {
    void onCapturerStarted();

    void onCapturerError(CaptureErrorType type, String msg);

    default void onOpened() {
        onCapturerStarted();
    }

    default void onCaptureStarted() {
        onCapturerStarted();
    }

    default void onCaptureError(CaptureErrorType type, String msg) {
        onCapturerError(type, msg);
    }

    default void onError(CaptureErrorType type, String msg) {
        onCapturerError(type, msg);
    }
}
