// Stand-in for the NetEase live-streaming SDK's deferred texture setup of TextureIntensityFilter (package-private in the SDK):
// creates the filter's texture(s) on the GL thread when they are not there yet.
package com.netease.vcloud.video.effect.vcloud.advanced;

final class IntensityInitTask extends TextureSetupTask {
    private final TextureIntensityFilter filter;

    IntensityInitTask(TextureIntensityFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        if (filter.textureId == -1) {
            filter.textureId = newTexture();
        }
    }
}
