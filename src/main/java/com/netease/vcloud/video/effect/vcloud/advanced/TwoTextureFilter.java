/*
 * Runs a BaseFilter with a fixed fragment shader that samples two extra 2D textures next to the
 * main input: the first on texture unit 3 and the second on unit 4. onInit looks up the uniform
 * locations, and onInitialized queues a TwoTextureInitTask. bindTextures and unbindTextures attach
 * and detach each texture on its own, skipping any whose id is still -1. onDestroy deletes both
 * textures after the base cleanup and resets both ids to -1.
 */
package com.netease.vcloud.video.effect.vcloud.advanced;

import android.content.Context;
import android.opengl.GLES20;

import com.cymenia.ConfigStrings;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.BaseFilter;

public class TwoTextureFilter extends BaseFilter{
    private static String fragmentShader = ConfigStrings.decode("");
    private int firstTextureLocation;
    private int secondTextureLocation;
    /**
     * Kept as a one-element array so it can be passed straight to glDeleteTextures; -1 in slot 0
     * means no first texture.
     */
    int[] firstTextureId = {-1};
    int secondTextureId = -1;
    private int auxLocationOne;
    private int auxLocationTwo;

    public TwoTextureFilter(Context context){
        super(ConfigStrings.decode(""),fragmentShader,context);
    }

    @Override
    protected void unbindTextures() {
        if (firstTextureId[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }

        if(secondTextureId != -1){
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    protected void bindTextures() {
        if (firstTextureId[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, firstTextureId[0]);
            // The unit number set here must match the unit bound above: 3 for the first texture.
            GLES20.glUniform1i(firstTextureLocation, 3);
        }

        if(secondTextureId != -1){
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTextureId);
            // Unit 4 keeps the second texture apart from the first on unit 3.
            GLES20.glUniform1i(secondTextureLocation, 4);
        }
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        runOnInit(new TwoTextureInitTask(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, firstTextureId, 0);
        firstTextureId[0] = -1;
        GLES20.glDeleteTextures(1,new int[]{ secondTextureId},0);
        secondTextureId = -1;
    }

    @Override
    protected void onInit() {
        super.onInit();
        firstTextureLocation = GLES20.glGetUniformLocation(programId, ConfigStrings.decode(""));
        secondTextureLocation = GLES20.glGetUniformLocation(getProgram(), ConfigStrings.decode(""));
        auxLocationOne = GLES20.glGetUniformLocation(getProgram(), ConfigStrings.decode(""));
        auxLocationTwo = GLES20.glGetUniformLocation(getProgram(), ConfigStrings.decode(""));
    }
}
