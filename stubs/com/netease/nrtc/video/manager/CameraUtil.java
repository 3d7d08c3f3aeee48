// Stand-in for the NetEase RTC SDK's camera API choice (com.netease.nrtc.video.manager.CameraUtil): Camera2 above
// 720p or 30 fps on a device that has it, else the legacy camera.
package com.netease.nrtc.video.manager;

import android.os.Build;

public final class CameraUtil {
    public static boolean shouldUseCamera2(int width, int height, int frameRate) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && ((long) width * height > 1280L * 720 || frameRate > 30);
    }
}
