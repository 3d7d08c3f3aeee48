// Stand-in for the NetEase RTC SDK's render helpers (com.netease.nrtc.video.render.RenderCommon).
package com.netease.nrtc.video.render;

import android.graphics.Matrix;

public final class RenderCommon {
    // A 4x4 column-major texture matrix as a 3x3 android.graphics.Matrix (z dropped).
    public static Matrix convertMatrixToAndroidGraphicsMatrix(float[] m) {
        Matrix matrix = new Matrix();
        matrix.setValues(new float[]{m[0], m[4], m[12], m[1], m[5], m[13], m[3], m[7], m[15]});
        return matrix;
    }
}
