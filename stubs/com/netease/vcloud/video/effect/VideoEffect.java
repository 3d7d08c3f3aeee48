// Stand-in for the NetEase live-streaming SDK's effect helpers (com.netease.vcloud.video.effect.VideoEffect; native
// code): the texture a render pass produced, the pixel formats, the pixel-buffer read (a GL call) and the
// RGBA-to-I420 conversion, done here in Java.
package com.netease.vcloud.video.effect;

import android.opengl.GLES20;

public final class VideoEffect {
    public enum DataFormat {
        YUV420, RGBA
    }

    public static class TextureData {
        public int textureId;
        public int frameBuffer;
        public int width;
        public int height;
    }

    // Reads into the bound pixel-pack buffer (offset 0); a native call of the SDK, a plain GL read here.
    public static void glReadPixelsPBO(int x, int y, int width, int height, int format, int type) {
        GLES20.glReadPixels(x, y, width, height, format, type, null);
    }

    // Converts an RGBA image (srcFormat = DataFormat.RGBA.ordinal()) to I420 of the same size; other formats
    // and sizes are left alone. Returns 0 on success.
    public static int TOYUV(byte[] src, int srcFormat, int width, int height, int rotation, byte[] dst,
                            int dstWidth, int dstHeight) {
        if (srcFormat != DataFormat.RGBA.ordinal() || width != dstWidth || height != dstHeight
                || src == null || dst == null || src.length < width * height * 4 || dst.length < width * height * 3 / 2) {
            return -1;
        }
        int uOffset = width * height;
        int vOffset = uOffset + uOffset / 4;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = (y * width + x) * 4;
                int r = src[i] & 0xFF, g = src[i + 1] & 0xFF, b = src[i + 2] & 0xFF;
                dst[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    int c = (y / 2) * (width / 2) + x / 2;
                    dst[uOffset + c] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    dst[vOffset + c] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return 0;
    }
}
