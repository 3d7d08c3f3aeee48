// Stand-in for the NetEase live-streaming SDK's format choice (com.netease.vcloud.video.capture.CaptureUtils): the
// fps range and preview size nearest to the request.
package com.netease.vcloud.video.capture;

import com.netease.vcloud.video.capture.camera.Resolution;

import java.util.List;

public final class CaptureUtils {
    // The range whose maximum is nearest the wanted fps (x 1000), a lower minimum breaking ties.
    public static CaptureConfig.FpsRange selectFpsRange(List<CaptureConfig.FpsRange> ranges, int framerate) {
        CaptureConfig.FpsRange best = null;
        for (CaptureConfig.FpsRange r : ranges) {
            if (best == null) {
                best = r;
                continue;
            }
            int d = Math.abs(r.max - framerate * 1000);
            int bd = Math.abs(best.max - framerate * 1000);
            if (d < bd || (d == bd && r.min < best.min)) {
                best = r;
            }
        }
        return best == null ? new CaptureConfig.FpsRange(0, 0) : best;
    }

    // The size with the smallest difference in width plus height.
    public static Resolution selectClosestResolution(List<Resolution> sizes, int width, int height) {
        Resolution best = null;
        for (Resolution r : sizes) {
            if (best == null || diff(r, width, height) < diff(best, width, height)) {
                best = r;
            }
        }
        return best == null ? new Resolution(width, height) : best;
    }

    // Among the sizes of the wanted aspect ratio the closest one; without any, the closest size.
    public static Resolution selectRatioResolution(List<Resolution> sizes, int width, int height) {
        Resolution best = null;
        for (Resolution r : sizes) {
            if ((long) r.getWidth() * height == (long) r.getHeight() * width
                    && (best == null || diff(r, width, height) < diff(best, width, height))) {
                best = r;
            }
        }
        return best == null ? selectClosestResolution(sizes, width, height) : best;
    }

    private static int diff(Resolution r, int width, int height) {
        return Math.abs(r.getWidth() - width) + Math.abs(r.getHeight() - height);
    }
}
