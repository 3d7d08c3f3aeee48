// Stand-in for the NetEase live-streaming SDK's deferred texture setup of MultiTextureFilter (package-private in the SDK):
// creates the filter's texture(s) on the GL thread when they are not there yet.
package com.netease.vcloud.video.effect.vcloud.advanced;

final class DeferredTextureSetup extends TextureSetupTask {
    private final MultiTextureFilter filter;

    DeferredTextureSetup(MultiTextureFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        if (filter.texture3Id[0] == -1) {
            filter.texture3Id[0] = newTexture();
        }
        if (filter.texture4Id == -1) {
            filter.texture4Id = newTexture();
        }
        if (filter.texture5Id == -1) {
            filter.texture5Id = newTexture();
        }
    }
}
