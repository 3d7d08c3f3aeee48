// Stand-in for the NetEase RTC SDK's YUV conversion (com.netease.nrtc.sdk.common.YuvHelper; native in the SDK): copies
// an Android YUV_420_888 image (chroma with a pixel stride of 1 or 2) into I420 planes.
package com.netease.nrtc.sdk.common;

import java.nio.ByteBuffer;

public final class YuvHelper {
    public static void Android420ToI420(ByteBuffer srcY, int strideY, ByteBuffer srcU, int strideU, ByteBuffer srcV,
                                        int strideV, int uvPixelStride, ByteBuffer dstY, ByteBuffer dstU,
                                        ByteBuffer dstV, int width, int height) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                dstY.put(y * width + x, srcY.get(y * strideY + x));
            }
        }
        int cw = (width + 1) / 2;
        int ch = (height + 1) / 2;
        for (int y = 0; y < ch; y++) {
            for (int x = 0; x < cw; x++) {
                dstU.put(y * cw + x, srcU.get(y * strideU + x * uvPixelStride));
                dstV.put(y * cw + x, srcV.get(y * strideV + x * uvPixelStride));
            }
        }
    }
}
