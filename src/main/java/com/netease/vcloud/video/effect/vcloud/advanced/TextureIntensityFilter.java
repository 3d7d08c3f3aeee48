/*
 * Runs a BaseFilter shader that samples one extra 2D texture on texture unit 3 next to the main
 * input and has a float intensity uniform. onInit looks up both uniform locations. onInitialized
 * sets intensity to 0.5 and queues an IntensityInitTask. bindTextures and unbindTextures attach
 * and detach the extra texture only while textureId is not -1, and onDestroy deletes it.
 */
package com.netease.vcloud.video.effect.vcloud.advanced;

import android.content.Context;
import android.opengl.GLES20;

import com.cymenia.ConfigStrings;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.BaseFilter;

public class TextureIntensityFilter extends BaseFilter {
    /**
     * -1 means there is no extra texture; the bind and unbind checks test for it, and onDestroy
     * restores it.
     */
    int textureId = -1;
    private int textureLocation;

    protected String sourceText = ConfigStrings.decode("");

    public TextureIntensityFilter(Context context){
        super(ConfigStrings.decode(""),ConfigStrings.decode(""),context);
    }

    @Override
    protected void onDestroy() {
        frameBuffer = null;
        super.onDestroy();
        GLES20.glDeleteTextures(1, new int[]{ textureId},0);
        textureId = -1;
    }

    @Override
    protected void unbindTextures() {
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Makes unit 0 active again, so later texture calls act on unit 0 rather than unit 3.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    protected void bindTextures() {
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // The sampler must point at unit 3, the unit the texture was just bound to.
            GLES20.glUniform1i(textureLocation, 3);
        }
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        setUniformFloat(intensityLocation,0.5f);
        runOnInit(new IntensityInitTask(this));
    }

    @Override
    protected void onInit() {
        super.onInit();
        textureLocation = GLES20.glGetUniformLocation(getProgram(), ConfigStrings.decode(""));
        intensityLocation = GLES20.glGetUniformLocation(programId,ConfigStrings.decode(""));
    }

    @Override
    public void setIntensity(float intensity) {
        setUniformFloat(intensityLocation,intensity);
    }
}
