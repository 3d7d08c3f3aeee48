// Stand-in for the NetEase live-streaming SDK's deferred texture setup of TwoTextureFilter (package-private in the SDK):
// creates the filter's texture(s) on the GL thread when they are not there yet.
package com.netease.vcloud.video.effect.vcloud.advanced;

final class TwoTextureInitTask extends TextureSetupTask {
    private final TwoTextureFilter filter;

    TwoTextureInitTask(TwoTextureFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        if (filter.firstTextureId[0] == -1) {
            filter.firstTextureId[0] = newTexture();
        }
        if (filter.secondTextureId == -1) {
            filter.secondTextureId = newTexture();
        }
    }
}
