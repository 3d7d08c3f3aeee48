// Part of the stand-in for the NetEase live-streaming SDK's deferred texture setups of the filters (package-private in
// the SDK): the texture creation they share, run on the GL thread.
package com.netease.vcloud.video.effect.vcloud.advanced;

import android.opengl.GLES20;

abstract class TextureSetupTask implements Runnable {
    static int newTexture() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        return ids[0];
    }
}
