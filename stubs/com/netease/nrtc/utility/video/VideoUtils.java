// Stand-in for the NetEase RTC SDK's video size helpers (com.netease.nrtc.utility.video.VideoUtils).
package com.netease.nrtc.utility.video;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Surface;
import android.view.WindowManager;

import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.yunxin.base.utils.Size;

public final class VideoUtils {
    public static Rect getDisplaySize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point p = new Point();
        if (wm != null) {
            wm.getDefaultDisplay().getSize(p);
        }
        return new Rect(0, 0, p.x, p.y);
    }

    public static int getDisplayRotation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int r = wm == null ? Surface.ROTATION_0 : wm.getDefaultDisplay().getRotation();
        return r * 90;
    }

    // The crop for a crop mode: 0 keeps the frame, 1 crops to 4:3, 2 to 16:9, 3 to a square (centred, even sizes).
    public static Size cropSize(int width, int height, int mode) {
        float ratio;
        switch (mode) {
            case 1:
                ratio = 4f / 3f;
                break;
            case 2:
                ratio = 16f / 9f;
                break;
            case 3:
                ratio = 1f;
                break;
            default:
                return new Size(width, height);
        }
        boolean landscape = width >= height;
        float want = landscape ? ratio : 1f / ratio;
        int w = width;
        int h = height;
        if ((float) width / height > want) {
            w = Math.round(height * want);
        } else {
            h = Math.round(width / want);
        }
        return new Size(w & ~1, h & ~1);
    }

    // The size fitting inside target with the source's aspect ratio, width and height multiples of 16 and 2.
    public static Size scaleSizeWithAlignment(int width, int height, int targetWidth, int targetHeight) {
        if (width <= 0 || height <= 0) {
            return new Size(0, 0);
        }
        boolean swap = (width > height) != (targetWidth > targetHeight);
        int tw = swap ? targetHeight : targetWidth;
        int th = swap ? targetWidth : targetHeight;
        float scale = Math.min(1f, Math.min((float) tw / width, (float) th / height));
        int w = Math.max(16, Math.round(width * scale) / 16 * 16);
        int h = Math.max(2, Math.round(w * (float) height / width) / 2 * 2);
        return new Size(w, h);
    }

    public static int calcBufferSize(int format, int width, int height) {
        switch (format) {
            case VideoFrame.FORMAT_I420:
            case VideoFrame.FORMAT_NV21:
                return width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2);
            case VideoFrame.FORMAT_RGBA:
                return width * height * 4;
            default:
                return 0;
        }
    }
}
