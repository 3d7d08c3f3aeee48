// Stand-in for the NetEase RTC SDK's video frame (com.netease.nrtc.sdk.video.VideoFrame): a reference-counted
// pixel buffer with its rotation and capture time. Buffer formats: I420 (1), NV21 (2), RGBA (3), texture (16).
package com.netease.nrtc.sdk.video;

import android.graphics.Matrix;

import com.netease.nrtc.video.frame.JavaI420Buffer;
import com.netease.nrtc.video.frame.JavaNV21Buffer;

public class VideoFrame {
    public static final int FORMAT_I420 = 1;
    public static final int FORMAT_NV21 = 2;
    public static final int FORMAT_RGBA = 3;
    public static final int FORMAT_TEXTURE = 16;

    public interface Buffer {
        int getWidth();

        int getHeight();

        int getFormat();

        Buffer cropAndScale(int cropX, int cropY, int cropWidth, int cropHeight, int scaleWidth, int scaleHeight);

        // Turned clockwise by a multiple of 90 degrees.
        Buffer rotate(int degrees);

        Buffer mirror(boolean vertical, boolean horizontal);

        // The buffer in another format (I420 or NV21); a new reference.
        Buffer toFormat(int format);

        // Writes the pixels, planes one after another, into out.
        void toBytes(byte[] out);

        void retain();

        void release();
    }

    public interface TextureBuffer extends Buffer {
        enum Type {
            OES, RGB
        }

        Type getType();

        int getTextureId();

        Matrix getTransformMatrix();
    }

    private final Buffer buffer;
    private final int rotation;
    private final long timestampMs;

    public VideoFrame(Buffer buffer, int rotation, long timestampMs) {
        if (buffer == null) {
            throw new IllegalArgumentException("buffer");
        }
        if (rotation % 90 != 0) {
            throw new IllegalArgumentException("rotation must be a multiple of 90");
        }
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampMs = timestampMs;
    }

    // Wraps raw pixels of a format as a buffer; a texture format can't be wrapped.
    public static Buffer asBuffer(byte[] data, int format, int width, int height) throws IllegalAccessException {
        switch (format) {
            case FORMAT_I420:
                return JavaI420Buffer.wrap(data, width, height);
            case FORMAT_NV21:
                return JavaNV21Buffer.wrap(data, width, height);
            default:
                throw new IllegalAccessException("format " + format + " can't be wrapped");
        }
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestampMs() {
        return timestampMs;
    }

    public int getRotatedWidth() {
        return rotation % 180 == 0 ? buffer.getWidth() : buffer.getHeight();
    }

    public int getRotatedHeight() {
        return rotation % 180 == 0 ? buffer.getHeight() : buffer.getWidth();
    }

    public void retain() {
        buffer.retain();
    }

    public void release() {
        buffer.release();
    }
}
