// Stand-in for the NetEase live-streaming SDK's camera helpers (com.netease.vcloud.video.capture.camera.CameraUtils).
package com.netease.vcloud.video.capture.camera;

import android.hardware.Camera;
import android.opengl.Matrix;

import com.netease.vcloud.video.capture.CaptureConfig;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
final class CameraUtils {
    static int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    static boolean isFrontFacing(Camera.CameraInfo info) {
        return info != null && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    static List<CaptureConfig.FpsRange> toFpsRanges(List<int[]> ranges) {
        List<CaptureConfig.FpsRange> result = new ArrayList<>();
        if (ranges != null) {
            for (int[] r : ranges) {
                result.add(new CaptureConfig.FpsRange(r[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                        r[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]));
            }
        }
        return result;
    }

    static List<Resolution> toResolutions(List<Camera.Size> sizes) {
        List<Resolution> result = new ArrayList<>();
        if (sizes != null) {
            for (Camera.Size s : sizes) {
                result.add(new Resolution(s.width, s.height));
            }
        }
        return result;
    }

    // The texture transform of the camera: identity, mirrored for a front camera.
    static float[] getTextureTransform(Camera.CameraInfo info) {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        if (isFrontFacing(info)) {
            Matrix.translateM(m, 0, 1f, 0f, 0f);
            Matrix.scaleM(m, 0, -1f, 1f, 1f);
        }
        return m;
    }
}
