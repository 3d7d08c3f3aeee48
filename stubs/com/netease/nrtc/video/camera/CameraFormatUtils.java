// Stand-in for the NetEase RTC SDK's camera format choice (com.netease.nrtc.video.camera.CameraFormatUtils): the
// device's camera support level and codec, and the fps range and size nearest to a request.
package com.netease.nrtc.video.camera;

import android.os.Build;

import com.netease.yunxin.base.utils.Size;

import java.util.List;

public final class CameraFormatUtils {
    // 0 none, 1 legacy camera only, 2 camera2 as well.
    static int getSupportLevel() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 2 : 1;
    }

    // 0 = H.264 (the one codec the stand-in engine knows).
    public static int getCodecType() {
        return 0;
    }

    // The range whose maximum is nearest the wanted fps (x 1000), the lower minimum on a tie.
    static CaptureFormat.FpsRange selectFpsRange(List<CaptureFormat.FpsRange> ranges, int framerate) {
        CaptureFormat.FpsRange best = null;
        for (CaptureFormat.FpsRange r : ranges) {
            if (best == null) {
                best = r;
                continue;
            }
            int d = Math.abs(r.maxFps - framerate * 1000);
            int bd = Math.abs(best.maxFps - framerate * 1000);
            if (d < bd || (d == bd && r.minFps < best.minFps)) {
                best = r;
            }
        }
        return best == null ? new CaptureFormat.FpsRange(0, framerate * 1000) : best;
    }

    static CaptureFormat.FpsRange pickFpsRange(List<CaptureFormat.FpsRange> ranges, int framerate) {
        return selectFpsRange(ranges, framerate);
    }

    // The size with the smallest difference in width plus height.
    static Size selectSize(List<Size> sizes, int width, int height) {
        Size best = null;
        for (Size s : sizes) {
            if (best == null || diff(s, width, height) < diff(best, width, height)) {
                best = s;
            }
        }
        return best == null ? new Size(width, height) : best;
    }

    static Size pickSize(List<Size> sizes, int width, int height) {
        return selectSize(sizes, width, height);
    }

    private static int diff(Size s, int width, int height) {
        return Math.abs(s.getWidth() - width) + Math.abs(s.getHeight() - height);
    }
}
