// Stand-in for the NetEase live-streaming SDK's ColorProcessor (package-private in the SDK): a colour pass that holds its render pass until released.
package com.netease.vcloud.video.effect.vcloud.render;

import com.netease.vcloud.video.effect.VideoEffect;

class ColorProcessor {
    private final QuadPass quad = new QuadPass();

    VideoEffect.TextureData process(int textureId, int width, int height) {
        return quad.draw(textureId, QuadPass.FULL, width, height);
    }

    void release() {
        quad.release();
    }
}
