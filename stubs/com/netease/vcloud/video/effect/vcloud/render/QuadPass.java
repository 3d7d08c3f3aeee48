// Part of the stand-in for the NetEase live-streaming SDK's texture processors (package-private in the SDK): one
// project RenderPass drawing a textured quad into an offscreen texture of the output size, with the texture
// coordinates the processor chooses.
package com.netease.vcloud.video.effect.vcloud.render;

import android.opengl.GLES20;

import com.netease.vcloud.video.effect.VideoEffect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

class QuadPass {
    static final float[] FULL = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    private final RenderPass pass = new RenderPass();

    VideoEffect.TextureData draw(int textureId, float[] texCoords, int outputWidth, int outputHeight) {
        pass.init(GLES20.GL_TEXTURE_2D);
        if (pass.width != outputWidth || pass.height != outputHeight) {
            pass.resize(outputWidth, outputHeight);
        }
        synchronized (pass.lock) {
            pass.vertexBuffer = floats(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
            pass.texCoordBuffer = floats(texCoords);
            ShortBuffer index = ByteBuffer.allocateDirect(12).order(ByteOrder.nativeOrder()).asShortBuffer();
            index.put(new short[]{0, 1, 2, 1, 3, 2}).position(0);
            pass.indexBuffer = index;
        }
        return pass.getTextureData(textureId, outputWidth, outputHeight);
    }

    void release() {
        pass.release();
    }

    private static FloatBuffer floats(float[] values) {
        FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(values).position(0);
        return b;
    }
}
