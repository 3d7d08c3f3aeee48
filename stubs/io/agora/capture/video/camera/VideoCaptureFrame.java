// Stand-in for Agora's video capture kit (io.agora.capture): one captured camera frame (a texture).
package io.agora.capture.video.camera;

import android.graphics.SurfaceTexture;

public class VideoCaptureFrame {
    public VideoCaptureFormat format;
    public int textureId;
    public SurfaceTexture surfaceTexture;
    public float[] textureTransform;
    public int rotation;
}
