// Stand-in for the NetEase live-streaming SDK's ResizeProcessor (package-private in the SDK): a texture drawn to another size.
package com.netease.vcloud.video.effect.vcloud.render;

import com.netease.vcloud.video.effect.VideoEffect;

class ResizeProcessor {
    private final QuadPass quad = new QuadPass();

    VideoEffect.TextureData process(int textureId, int inputWidth, int inputHeight, int outputWidth, int outputHeight) {
        return quad.draw(textureId, QuadPass.FULL, outputWidth, outputHeight);
    }

    void release() {
        quad.release();
    }
}
