/*
 * Turns Camera2 characteristics into the SDK's own size and frame-rate types and picks which
 * camera ids to expose. listCameraIds walks the device's cameras, choosing ids by lens facing and
 * filling the shared static focalLengths map as a side effect. getSupportedSizes and getFpsRanges
 * convert per-camera capabilities. getFrameRateScale supplies the multiplier that getFpsRanges
 * applies, so every range ends up in one unit.
 */
package com.netease.nrtc.video.camera;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Range;

import com.cymenia.ConfigStrings;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.Size;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Camera2Helper {
    /**
     * Keyed by camera id and written by listCameraIds on every call. For a lens with several focal
     * lengths only the last one in the reported array remains, since each put overwrites the
     * previous value. An id keeps its entry even if a later listing no longer returns it.
     */
    static Map<String, Float> focalLengths = new HashMap();

    // Returns 1 when the reported fps ranges are already multiplied by 1000, else 1000.
    static int getFrameRateScale(Range<Integer>[] fpsRange) {
        // An empty array gives no sample to test, so it falls back to assuming plain fps values.
        if (fpsRange.length == 0) {
            return 1000;
        } else {
            // Only the upper bound of the first range is checked: an upper of 30 yields 1000, an
            // upper of 30000 yields 1.
            int lastLowerFps = (Integer)fpsRange[0].getUpper();
            return lastLowerFps >= 1000 ? 1 : 1000;
        }
    }

    /**
     * Returns every SurfaceTexture output size. On API levels below 22 with a LEGACY hardware
     * level (value 2), only sizes sharing the sensor active array's aspect ratio are kept.
     */
    static List<Size> getSupportedSizes(CameraCharacteristics cameraCharacteristics) {
        StreamConfigurationMap streamMap = (StreamConfigurationMap)cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        int supportLevel = (Integer)cameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        android.util.Size[] sizes = streamMap.getOutputSizes(SurfaceTexture.class);
        Rect activeArraySize = (Rect)cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        List<Size> sizeList = convertSizes(sizes);
        if (Build.VERSION.SDK_INT >= 22 || supportLevel != 2) {
            return sizeList;
        } else {
            List<Size> filtered = new ArrayList();
            Iterator iterator = sizeList.iterator();

            while(iterator.hasNext()) {
                Size size = (Size)iterator.next();
                // Cross-multiplying compares aspect ratios without division or rounding: with a
                // 4000x3000 active array, 640x480 passes (4000*480 = 3000*640 = 1,920,000) while
                // 1280x720 fails (2,880,000 vs 3,840,000).
                if (activeArraySize.width() * size.getHeight() == activeArraySize.height() * size.getWidth()) {
                    filtered.add(size);
                }
            }

            return filtered;
        }
    }

    private static List<Size> convertSizes(android.util.Size[] sizes) {
        List<Size> list = new ArrayList();
        android.util.Size[] array = sizes;
        int length = sizes.length;

        for(int i = 0; i < length; ++i) {
            android.util.Size size = array[i];
            list.add(new Size(size.getWidth(), size.getHeight()));
        }

        return list;
    }

    /**
     * Each bound is multiplied by frameRateScale, so [15, 30] with scale 1000 becomes
     * FpsRange(15000, 30000), while an already scaled [15000, 30000] with scale 1 stays as it is.
     */
    static List<CaptureFormat.FpsRange> getFpsRanges(Range<Integer>[] ranges, int frameRateScale) {
        List<CaptureFormat.FpsRange> fpsRanges = new ArrayList();
        Range[] array = ranges;
        int length = ranges.length;

        for(int i = 0; i < length; ++i) {
            Range<Integer> range = array[i];
            fpsRanges.add(new CaptureFormat.FpsRange(((Integer)range.getLower()).intValue() * frameRateScale, ((Integer)range.getUpper()).intValue() * frameRateScale));
        }

        return fpsRanges;
    }

    /**
     * Returns the chosen ids in device order, or null when listing cameras or reading their
     * characteristics fails, so callers must handle null as well as an empty list.
     */
    static ArrayList<String> listCameraIds(CameraManager cameraManager) {
        ArrayList<String> rt = new ArrayList();
        int frontCount = 0;
        int backCount = 0;
        int externalCount = 0;
        boolean noFrontCamera = true;
        boolean noBackCamera = true;

        try {
            String[] cameraIdList = cameraManager.getCameraIdList();
            String[] ids = cameraIdList;
            int idCount = cameraIdList.length;

            for(int i = 0; i < idCount; ++i) {
                String cameraId = ids[i];
                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
                Integer facingValue = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                float[] lens = (float[])cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
                float[] lengths = lens;
                int lengthCount = lens.length;

                for(int j = 0; j < lengthCount; ++j) {
                    float focalLength = lengths[j];
                    focalLengths.put(cameraId, focalLength);
                }

                int facing = facingValue;
                // Only the first front and the first back camera are listed; external cameras all are.
                switch(facing) {
                // Facing values follow Camera2's LENS_FACING constants: 0 front, 1 back, 2
                // external. Cameras beyond the first front or back one are still counted for the
                // summary log.
                case 0:
                    if (noFrontCamera) {
                        rt.add(cameraId);
                        noFrontCamera = false;
                    }
                    frontCount++;
                    break;
                case 1:
                    if (noBackCamera) {
                        rt.add(cameraId);
                        noBackCamera = false;
                    }
                    backCount++;
                    break;
                case 2:
                    rt.add(cameraId);
                    externalCount++;
                    break;
                // Any other facing value is logged and that camera is left out of the result.
                default:
                    Trace.w(ConfigStrings.decode(""), ConfigStrings.decode("") + facingValue);
                }
            }
        } catch (SecurityException | CameraAccessException e) {
            // A failure part way through discards the ids gathered so far, but focalLengths keeps
            // the entries already written.
            e.printStackTrace();
            Trace.e(ConfigStrings.decode(""), ConfigStrings.decode(""));
            return null;
        }

        // The counts cover every camera seen per facing, not just the listed ones, so their sum
        // can exceed the size of the returned list.
        Trace.i(ConfigStrings.decode(""), ConfigStrings.decode("") + frontCount + ConfigStrings.decode("") + backCount + ConfigStrings.decode("") + externalCount);
        return rt;
    }
}
