// Stand-in for the NetEase live-streaming SDK's RotateProcessor (package-private in the SDK): a texture turned by a multiple of 90 degrees (the SDK's scale and filter ids are not used).
package com.netease.vcloud.video.effect.vcloud.render;

import com.netease.vcloud.video.effect.VideoEffect;

class RotateProcessor {
    private final QuadPass quad = new QuadPass();

    VideoEffect.TextureData process(int textureId, int width, int height, int scaleType, int filterId, int segId,
                                    int angle) {
        int turns = ((angle % 360) + 360) % 360 / 90;
        float[] c = QuadPass.FULL.clone();
        for (int i = 0; i < turns; i++) {
            c = new float[]{c[4], c[5], c[0], c[1], c[6], c[7], c[2], c[3]};
        }
        boolean swap = (turns & 1) == 1;
        return quad.draw(textureId, c, swap ? height : width, swap ? width : height);
    }

    void release() {
        quad.release();
    }
}
