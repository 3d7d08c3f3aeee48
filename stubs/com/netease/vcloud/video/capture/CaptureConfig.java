// Stand-in for the NetEase live-streaming SDK's capture format (com.netease.vcloud.video.capture.CaptureConfig):
// preview size and frame-rate range (in fps x 1000), NV21 preview frames.
package com.netease.vcloud.video.capture;

import android.graphics.ImageFormat;

public class CaptureConfig {
    public static class FpsRange {
        public final int min;
        public final int max;

        public FpsRange(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof FpsRange && ((FpsRange) o).min == min && ((FpsRange) o).max == max;
        }

        @Override
        public int hashCode() {
            return 31 * min + max;
        }

        @Override
        public String toString() {
            return "[" + min / 1000f + ":" + max / 1000f + "]";
        }
    }

    public final int width;
    public final int height;
    public final FpsRange framerate;

    public CaptureConfig(int width, int height, FpsRange framerate) {
        this.width = width;
        this.height = height;
        this.framerate = framerate;
    }

    public int imageFormat() {
        return ImageFormat.NV21;
    }

    public int frameSize() {
        return width * height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CaptureConfig)) {
            return false;
        }
        CaptureConfig c = (CaptureConfig) o;
        return c.width == width && c.height == height && c.framerate.equals(framerate);
    }

    @Override
    public int hashCode() {
        return (width * 65497 + height) * 251 + framerate.hashCode();
    }

    @Override
    public String toString() {
        return width + "x" + height + "@" + framerate;
    }
}
