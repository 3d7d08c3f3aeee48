// Stand-in for the NetEase RTC SDK's NV21 buffer (com.netease.nrtc.video.frame.JavaNV21Buffer): a camera preview
// frame (Y plane, then interleaved V/U); pixel operations go through its I420 form.
package com.netease.nrtc.video.frame;

import com.netease.nrtc.sdk.video.VideoFrame;

public class JavaNV21Buffer extends CountedBuffer {
    private final byte[] data;

    private JavaNV21Buffer(byte[] data, int width, int height) {
        super(width, height, null);
        this.data = data;
    }

    public static JavaNV21Buffer wrap(byte[] data, int width, int height) {
        return new JavaNV21Buffer(data, width, height);
    }

    static JavaNV21Buffer fromI420(JavaI420Buffer i420) {
        int w = i420.getWidth();
        int h = i420.getHeight();
        byte[] out = new byte[w * h + 2 * ((w + 1) / 2) * ((h + 1) / 2)];
        System.arraycopy(i420.array(), 0, out, 0, w * h);
        int p = w * h;
        for (int y = 0; y < (h + 1) / 2; y++) {
            for (int x = 0; x < (w + 1) / 2; x++) {
                out[p++] = i420.sample(2, x, y);
                out[p++] = i420.sample(1, x, y);
            }
        }
        return new JavaNV21Buffer(out, w, h);
    }

    public JavaI420Buffer toI420() {
        JavaI420Buffer out = JavaI420Buffer.allocate(width, height);
        byte[] dst = out.array();
        System.arraycopy(data, 0, dst, 0, width * height);
        int c = ((width + 1) / 2) * ((height + 1) / 2);
        for (int i = 0; i < c; i++) {
            dst[width * height + i] = data[width * height + 2 * i + 1];
            dst[width * height + c + i] = data[width * height + 2 * i];
        }
        return out;
    }

    @Override
    public int getFormat() {
        return VideoFrame.FORMAT_NV21;
    }

    @Override
    public VideoFrame.Buffer cropAndScale(int cropX, int cropY, int cropWidth, int cropHeight, int scaleWidth,
                                          int scaleHeight) {
        return toI420().cropAndScale(cropX, cropY, cropWidth, cropHeight, scaleWidth, scaleHeight);
    }

    @Override
    public VideoFrame.Buffer rotate(int degrees) {
        return toI420().rotate(degrees);
    }

    @Override
    public VideoFrame.Buffer mirror(boolean vertical, boolean horizontal) {
        return toI420().mirror(vertical, horizontal);
    }

    @Override
    public VideoFrame.Buffer toFormat(int format) {
        if (format == VideoFrame.FORMAT_NV21) {
            retain();
            return this;
        }
        return toI420();
    }

    @Override
    public void toBytes(byte[] out) {
        System.arraycopy(data, 0, out, 0, Math.min(out.length, data.length));
    }
}
