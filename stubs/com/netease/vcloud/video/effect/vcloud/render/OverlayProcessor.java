// Stand-in for the NetEase live-streaming SDK's OverlayProcessor (package-private in the SDK): a texture drawn at the destination size; the overlay bitmap is not composed here.
package com.netease.vcloud.video.effect.vcloud.render;

import android.graphics.Bitmap;

import com.netease.vcloud.video.effect.VideoEffect;

class OverlayProcessor {
    private final QuadPass quad = new QuadPass();

    VideoEffect.TextureData process(int textureId, int srcWidth, int srcHeight, int scaleFilterId, Bitmap bitmap,
                                    int destWidth, int destHeight) {
        return quad.draw(textureId, QuadPass.FULL, destWidth, destHeight);
    }

    void release() {
        quad.release();
    }
}
