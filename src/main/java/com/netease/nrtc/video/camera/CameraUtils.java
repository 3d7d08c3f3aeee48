/*
 * Static helpers for the Camera1 API. They copy its preview sizes and fps ranges into the SDK's
 * Size and CaptureFormat.FpsRange types, and answer camera count and facing questions through
 * Camera.getNumberOfCameras and Camera.getCameraInfo.
 */
package com.netease.nrtc.video.camera;

import android.hardware.Camera;

import com.cymenia.ConfigStrings;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.Size;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraUtils {
    static List<Size> toSizeList(List<Camera.Size> cameraSizes) {
        List<Size> sizes = new ArrayList();
        Iterator iterator = cameraSizes.iterator();

        while(iterator.hasNext()) {
            Camera.Size size = (Camera.Size)iterator.next();
            sizes.add(new Size(size.width, size.height));
        }

        return sizes;
    }

    static List<CaptureFormat.FpsRange> toRangeList(List<int[]> cameraRanges) {
        List<CaptureFormat.FpsRange> ranges = new ArrayList();
        Iterator iterator = cameraRanges.iterator();

        while(iterator.hasNext()) {
            int[] range = (int[])iterator.next();
            // Indexes 0 and 1 are copied unscaled as the lower and upper bound, so each array must
            // hold at least two entries.
            ranges.add(new CaptureFormat.FpsRange(range[0], range[1]));
        }

        return ranges;
    }

    public static int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    /**
     * In Camera1 a facing of 1 means front, unlike Camera2, where front is 0.
     */
    static boolean isFrontFacing(Camera.CameraInfo info) {
        return info.facing == 1;
    }

    public static boolean isFrontCamera(int cameraId) {
        // Ids outside 0 to count-1 return false without a query, so an invalid id reads the same
        // as a camera that is not front-facing.
        if (cameraId >= 0 && cameraId < getCameraCount()) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

            try {
                Camera.getCameraInfo(cameraId, cameraInfo);
                return cameraInfo.facing == 1;
            } catch (Exception e) {
                Trace.e(ConfigStrings.decode(""), ConfigStrings.decode("") + cameraId + ConfigStrings.decode("") + e.getMessage());
                return false;
            }
        } else {
            return false;
        }
    }
}
