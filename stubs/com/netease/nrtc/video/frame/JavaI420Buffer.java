// Stand-in for the NetEase RTC SDK's I420 buffer (com.netease.nrtc.video.frame.JavaI420Buffer): planar Y, U, V in one
// array; crop/scale (nearest pixel), rotation and mirroring make new buffers.
package com.netease.nrtc.video.frame;

import com.netease.nrtc.sdk.video.VideoFrame;

import java.nio.ByteBuffer;

public class JavaI420Buffer extends CountedBuffer {
    private final byte[] data;

    private JavaI420Buffer(int width, int height, byte[] data) {
        super(width, height, null);
        this.data = data;
    }

    public static JavaI420Buffer allocate(int width, int height) {
        return new JavaI420Buffer(width, height, new byte[size(width, height)]);
    }

    public static JavaI420Buffer wrap(byte[] data, int width, int height) {
        if (data.length < size(width, height)) {
            throw new IllegalArgumentException("too little data for " + width + "x" + height);
        }
        return new JavaI420Buffer(width, height, data);
    }

    static int size(int width, int height) {
        return width * height + 2 * chromaWidth(width) * chromaHeight(height);
    }

    private static int chromaWidth(int width) {
        return (width + 1) / 2;
    }

    private static int chromaHeight(int height) {
        return (height + 1) / 2;
    }

    public ByteBuffer getDataY() {
        return ByteBuffer.wrap(data, 0, width * height).slice();
    }

    public ByteBuffer getDataU() {
        return ByteBuffer.wrap(data, width * height, chromaWidth(width) * chromaHeight(height)).slice();
    }

    public ByteBuffer getDataV() {
        int c = chromaWidth(width) * chromaHeight(height);
        return ByteBuffer.wrap(data, width * height + c, c).slice();
    }

    public int getStrideY() {
        return width;
    }

    public int getStrideU() {
        return chromaWidth(width);
    }

    public int getStrideV() {
        return chromaWidth(width);
    }

    byte[] array() {
        return data;
    }

    // Luma (plane 0) or chroma (1 = U, 2 = V) sample at x, y of that plane.
    byte sample(int plane, int x, int y) {
        if (plane == 0) {
            return data[y * width + x];
        }
        int cw = chromaWidth(width);
        int base = width * height + (plane == 2 ? cw * chromaHeight(height) : 0);
        return data[base + y * cw + x];
    }

    private interface Mapping {
        // The source position (x, y) for target position (tx, ty) in a plane of the target size.
        int[] source(int tx, int ty, int targetWidth, int targetHeight, int sourceWidth, int sourceHeight);
    }

    private JavaI420Buffer map(int targetWidth, int targetHeight, int srcW, int srcH, Mapping m) {
        JavaI420Buffer out = allocate(targetWidth, targetHeight);
        for (int plane = 0; plane < 3; plane++) {
            int tw = plane == 0 ? targetWidth : chromaWidth(targetWidth);
            int th = plane == 0 ? targetHeight : chromaHeight(targetHeight);
            int sw = plane == 0 ? srcW : chromaWidth(srcW);
            int sh = plane == 0 ? srcH : chromaHeight(srcH);
            int base = plane == 0 ? 0 : targetWidth * targetHeight
                    + (plane == 2 ? chromaWidth(targetWidth) * chromaHeight(targetHeight) : 0);
            for (int y = 0; y < th; y++) {
                for (int x = 0; x < tw; x++) {
                    int[] s = m.source(x, y, tw, th, sw, sh);
                    out.data[base + y * tw + x] = sample(plane, Math.min(s[0], (plane == 0 ? width : chromaWidth(width)) - 1),
                            Math.min(s[1], (plane == 0 ? height : chromaHeight(height)) - 1));
                }
            }
        }
        return out;
    }

    @Override
    public int getFormat() {
        return VideoFrame.FORMAT_I420;
    }

    @Override
    public VideoFrame.Buffer cropAndScale(int cropX, int cropY, int cropWidth, int cropHeight, int scaleWidth,
                                          int scaleHeight) {
        return map(scaleWidth, scaleHeight, cropWidth, cropHeight, (tx, ty, tw, th, sw, sh) -> {
            boolean chroma = tw != scaleWidth || th != scaleHeight;
            int ox = chroma ? cropX / 2 : cropX;
            int oy = chroma ? cropY / 2 : cropY;
            return new int[]{ox + tx * sw / tw, oy + ty * sh / th};
        });
    }

    @Override
    public VideoFrame.Buffer rotate(int degrees) {
        int turns = ((degrees % 360) + 360) % 360 / 90;
        if (turns == 0) {
            retain();
            return this;
        }
        boolean swap = (turns & 1) == 1;
        return map(swap ? height : width, swap ? width : height, width, height, (tx, ty, tw, th, sw, sh) -> {
            switch (turns) {
                case 1:
                    return new int[]{ty, th - 1 - tx};
                case 2:
                    return new int[]{tw - 1 - tx, th - 1 - ty};
                default:
                    return new int[]{tw - 1 - ty, tx};
            }
        });
    }

    @Override
    public VideoFrame.Buffer mirror(boolean vertical, boolean horizontal) {
        if (!vertical && !horizontal) {
            retain();
            return this;
        }
        return map(width, height, width, height, (tx, ty, tw, th, sw, sh) ->
                new int[]{horizontal ? tw - 1 - tx : tx, vertical ? th - 1 - ty : ty});
    }

    @Override
    public VideoFrame.Buffer toFormat(int format) {
        if (format == VideoFrame.FORMAT_NV21) {
            return JavaNV21Buffer.fromI420(this);
        }
        retain();
        return this;
    }

    @Override
    public void toBytes(byte[] out) {
        System.arraycopy(data, 0, out, 0, Math.min(out.length, size(width, height)));
    }
}
