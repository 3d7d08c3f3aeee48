/*
 * Turns a tap in display pixels into a focus rectangle in the camera sensor's active-array
 * coordinates. The constructor reads lens facing, sensor orientation and active array size from
 * the characteristics, and builds one matrix from them. focusArea builds a square around the tap
 * clamped to the display, and mapToRect pushes a rectangle through that matrix.
 */
package com.netease.nrtc.video.camera;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraCharacteristics;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.utility.video.VideoUtils;
import com.netease.yunxin.base.trace.Trace;

public class FocusAreaMapper {
    private RectF activeArray;
    private Rect displaySize;
    private Matrix transform;
    /**
     * Side of the focus square in display pixels. Half is taken with integer division, so a size
     * of 201 extends 100 each way.
     */
    private int focusSize = 200;

    public FocusAreaMapper(CameraCharacteristics characteristics, Context context) {
        // With no context, the constructor returns before building the display size and the
        // matrix.
        if (context == null) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return;
        }

        displaySize = VideoUtils.getDisplaySize(context);
        RectF displayRect = toRectF(displaySize);

        // An empty display only logs; construction goes on.
        if (isEmpty(displayRect)) {
            Trace.e(ConfigStrings.getString(""),
                    ConfigStrings.getString(""));
        }
        int selfie = CameraCharacteristics.LENS_FACING_FRONT;
        Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
        boolean cameraMirrored = lensFacing != null && lensFacing == selfie;
        Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        // A missing orientation is taken as 90 degrees.
        int cameraOrientation = sensorOrientation == null ? 90 : sensorOrientation;
        Rect activeArea = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        activeArray = new RectF(activeArea);
        transform = buildTransform(cameraMirrored, cameraOrientation, displayRect);
    }

    private Rect toRect(RectF r) {
        Rect rect = new Rect();
        rect.left = Math.round(r.left);
        rect.top = Math.round(r.top);
        rect.right = Math.round(r.right);
        rect.bottom = Math.round(r.bottom);
        return rect;
    }

    private boolean isEmpty(RectF rect) {
        return rect.width() == 0.0f || rect.height() == 0.0f;
    }

    public Rect mapToRect(RectF r) {
        RectF mapped = new RectF();
        // mapRect maps the corners and keeps their bounding box, so a rotated rectangle stays
        // axis-aligned. The float edges are then rounded to ints.
        transform.mapRect(mapped, r);
        return toRect(mapped);
    }

    public RectF focusArea(float x, float y) {
        // Example with focusSize 200 on a 1080x1920 display and a tap at (50, 1000): left clamps
        // from -50 to 0, top is 900, right 150 and bottom 1100. Near an edge the square shrinks
        // rather than shifting.
        float left = clamp((float) (x - (focusSize / 2)), displaySize.left, displaySize.right - (focusSize / 2));
        float top = clamp((float) (y - (focusSize / 2)), displaySize.top, displaySize.bottom - (focusSize / 2));
        float right = clamp((float) (x + (focusSize / 2)), displaySize.left, displaySize.right);
        float bottom = clamp((float) (y + (focusSize / 2)), displaySize.top, displaySize.bottom);
        RectF focus = new RectF(left, top, right, bottom);
        return focus;
    }

    /**
     * max is tested first, so if min exceeds max the result is max.
     */
    public float clamp(float x, float min, float max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    // Maps display coordinates onto the sensor's active array, honouring mirroring and sensor rotation.
    private Matrix buildTransform(boolean cameraMirrored, int cameraOrientation, RectF displayRect) {
        Matrix matrix = new Matrix();
        matrix.setScale(cameraMirrored ? -1 : 1, 1);
        matrix.postRotate(-cameraOrientation);
        // Rewrites displayRect in place to its rotated bounds. For a back camera at 90 degrees, a
        // 1080x1920 display becomes x 0..1920, y -1080..0.
        matrix.mapRect(displayRect);
        Matrix fill = new Matrix();
        // FILL stretches each axis independently, so the rotated display bounds cover the whole
        // active array.
        if (!fill.setRectToRect(displayRect, activeArray, Matrix.ScaleToFit.FILL)) {
            Trace.e(ConfigStrings.getString(""),
                    ConfigStrings.getString(""));
        }
        // setConcat(fill, matrix) applies the mirror and rotation first, then the stretch onto the
        // sensor.
        matrix.setConcat(fill, matrix);
        return matrix;
    }

    private RectF toRectF(Rect rect) {
        return new RectF(rect);
    }

    public void setFocusSize(int size) {
        this.focusSize = size;
    }
}
