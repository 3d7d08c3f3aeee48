// Stand-in for the NetEase live-streaming SDK's deferred texture setup of SingleTextureFilter (package-private in the SDK):
// creates the filter's texture(s) on the GL thread when they are not there yet.
package com.netease.vcloud.video.effect.vcloud.advanced;

final class DeferredTextureSetupAlt extends TextureSetupTask {
    private final SingleTextureFilter filter;

    DeferredTextureSetupAlt(SingleTextureFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        if (filter.textureId == -1) {
            filter.textureId = newTexture();
        }
    }
}
