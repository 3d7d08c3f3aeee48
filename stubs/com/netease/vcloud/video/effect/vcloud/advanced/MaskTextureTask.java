// Stand-in for the NetEase live-streaming SDK's deferred texture setup of MaskBlendFilter (package-private in the SDK):
// creates the filter's texture(s) on the GL thread when they are not there yet.
package com.netease.vcloud.video.effect.vcloud.advanced;

final class MaskTextureTask extends TextureSetupTask {
    private final MaskBlendFilter filter;

    MaskTextureTask(MaskBlendFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        if (filter.firstTextures[0] == -1) {
            filter.firstTextures[0] = newTexture();
        }
        if (filter.secondTexture == -1) {
            filter.secondTexture = newTexture();
        }
    }
}
