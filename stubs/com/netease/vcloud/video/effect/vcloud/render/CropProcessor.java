// Stand-in for the NetEase live-streaming SDK's CropProcessor (package-private in the SDK): the centred square of a texture, drawn at the output size.
package com.netease.vcloud.video.effect.vcloud.render;

import com.netease.vcloud.video.effect.VideoEffect;

class CropProcessor {
    private final QuadPass quad = new QuadPass();

    VideoEffect.TextureData process(int textureId, int inputWidth, int inputHeight, int outputSize) {
        float side = Math.min(inputWidth, inputHeight);
        float dx = (1f - side / inputWidth) / 2f;
        float dy = (1f - side / inputHeight) / 2f;
        return quad.draw(textureId, new float[]{dx, dy, 1f - dx, dy, dx, 1f - dy, 1f - dx, 1f - dy},
                outputSize, outputSize);
    }

    void release() {
        quad.release();
    }
}
