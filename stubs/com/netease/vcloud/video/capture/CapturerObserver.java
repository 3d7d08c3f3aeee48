// Stand-in for the NetEase live-streaming SDK's capture observer (com.netease.vcloud.video.capture.CapturerObserver):
// capture start/stop and each captured frame, as a preview buffer or as a camera texture.
package com.netease.vcloud.video.capture;

import android.graphics.SurfaceTexture;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onByteBufferFrameCaptured(int textureId, byte[] data, CaptureConfig config, int orientation,
                                   int displayOrientation, boolean frontFacing, long timestampMs);

    void onTextureFrameCaptured(int textureId, SurfaceTexture texture, int width, int height, int orientation,
                                int displayOrientation, float[] transformMatrix, long timestampMs);
}
