/*
 * Describes one camera capture mode: frame size, a frame-rate range, a name, and a pixel format
 * picked from that name. It also reports the byte size of one frame in that format. Frame rates
 * are kept scaled by 1000, since toString and the fallback capturer divide them back down. Two
 * formats are equal only when size, range and name all match.
 */
package com.netease.nrtc.video.camera;

import android.graphics.ImageFormat;

import com.cymenia.ConfigStrings;

public class CaptureFormat {

    public final int width;
    public final int height;

    public final FpsRange fpsRange;

    public final int imageFormat;
    public final String name;

    private int cachedBufferSize = 0;

    /**
     * Frame-rate bounds stored in thousandths of a frame per second, so 30000 means 30 fps. equals
     * and hashCode both use both bounds.
     */
    public static class FpsRange {

        public int minFps;
        public int maxFps;

        public FpsRange(int min, int max) {
            this.minFps = min;
            this.maxFps = max;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof FpsRange)) {
                return false;
            }
            FpsRange otherRange = (FpsRange) other;
            return this.minFps == otherRange.minFps && this.maxFps == otherRange.maxFps;
        }

        @Override
        public int hashCode() {
            // Mixes both bounds into one int, so equal ranges hash alike. For example, min 15000
            // and max 30000 give 1 + 65537*15000 + 30000 = 983085001.
            return (1 + (65537 * this.minFps)) + this.maxFps;
        }

        @Override
        public String toString() {
            return ConfigStrings.getString("") + (((float) this.minFps) / 1000.0f) + ConfigStrings.getString("") + (((float) this.maxFps) / 1000.0f) + ConfigStrings.getString("");
        }
    }

    public CaptureFormat(String name, int width, int height, int minFramerate, int maxFramerate) {
        this.width = width;
        this.height = height;
        this.fpsRange = new FpsRange(minFramerate, maxFramerate);
        this.name = name;
        // The format depends only on the name. A name equal to the configured string selects
        // YUV_420_888, and every other name gets NV21.
        if (name.equals(ConfigStrings.getString(""))) {
            imageFormat = ImageFormat.YUV_420_888;
        } else {
            imageFormat = ImageFormat.NV21;
        }
    }

    /**
     * Same as the other constructor, but it stores the given range object instead of building a
     * new one from two ints.
     */
    public CaptureFormat(String name, int width, int height, FpsRange range) {
        this.width = width;
        this.height = height;
        this.fpsRange = range;
        this.name = name;
        if (name.equals(ConfigStrings.getString(""))) {
            imageFormat = ImageFormat.YUV_420_888;
        } else {
            imageFormat = ImageFormat.NV21;
        }
    }

    /**
     * Zero means the size is not yet computed, so a format whose size works out to zero is
     * computed again on each call.
     */
    public int getBufferSize() {
        // Cache the buffer size if it has not yet been computed.
        if (cachedBufferSize == 0)
            cachedBufferSize = computeBufferSize(width, height, imageFormat);
        return cachedBufferSize;
    }

    public int getImageFormat() {
        return imageFormat;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CaptureFormat)) {
            return false;
        }
        CaptureFormat otherFormat = (CaptureFormat) other;
        return this.width == otherFormat.width && this.height == otherFormat.height && this.fpsRange.equals(otherFormat.fpsRange) && this.name.equals(otherFormat.name);
    }

    @Override
    public int hashCode() {
        // The name is left out of the hash. Formats that equals treats as the same still hash
        // alike, because they share size and range.
        return (this.width * 65497 + this.height) * 251 + 1 + this.fpsRange.hashCode();
    }

    @Override
    public String toString() {
        return this.width + ConfigStrings.getString("") + this.height + ConfigStrings.getString("") + this.fpsRange + ConfigStrings.getString("") + this.name;
    }

    private static int computeBufferSize(int width, int height, int imageFormat) {
        if (imageFormat == ImageFormat.NV21 || imageFormat == ImageFormat.YUV_420_888) {
            // NV21 and YUV_420_888 both report 12 bits per pixel, so 640x480 gives 640*480*12/8 =
            // 460800 bytes. The product is formed in int before the division.
            return (ImageFormat.getBitsPerPixel(imageFormat) * (width * height)) / 8;
        }
        throw new UnsupportedOperationException(ConfigStrings.getString(""));
    }
}
