// Stand-in for the NetEase live-streaming SDK's deferred texture setup of TextureIntensityFilter (package-private in the SDK):
// creates the filter's texture(s) on the GL thread when they are not there yet.
package com.netease.vcloud.video.effect.vcloud.advanced;

import android.opengl.GLES20;

final class IntensityInitTask implements Runnable {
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

    static int newTexture() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        return ids[0];
    }
}
