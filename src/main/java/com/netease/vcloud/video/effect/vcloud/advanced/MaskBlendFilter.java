/*
 * Runs a shader program with two extra textures, bound on units 3 and 4, and one float uniform
 * that defaults to 0.5 and is changed through setIntensity. onInit looks up the uniform locations.
 * onInitialized sets the default and queues a MaskTextureTask. onDestroy deletes both textures and
 * marks them unset.
 */
package com.netease.vcloud.video.effect.vcloud.advanced;

import android.content.Context;
import android.opengl.GLES20;

import com.cymenia.ConfigStrings;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.BaseFilter;

public class MaskBlendFilter extends BaseFilter {
    private static String fragmentShader = ConfigStrings.getString("");
    private int firstTextureLocation;
    private int secondTextureLocation;
    /**
     * A value of -1 marks a texture as not set, and bindTextures and unbindTextures skip any
     * texture still at -1.
     */
    int[] firstTextures = {-1};
    int secondTexture = -1;

    public MaskBlendFilter(Context context) {
        super(ConfigStrings.getString(""), fragmentShader,context);
    }

    @Override
    protected void unbindTextures() {
        // Each branch switches back to unit 0, so later binds on the default unit do not land on
        // units 3 or 4.
        if (firstTextures[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
        if (secondTexture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    protected void bindTextures() {
        if (this.firstTextures[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.firstTextures[0]);
            // The sampler value 3 must match GL_TEXTURE3 above, just as 4 must match GL_TEXTURE4
            // below.
            GLES20.glUniform1i(this.firstTextureLocation, 3);
        }
        if (this.secondTexture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.secondTexture);
            GLES20.glUniform1i(this.secondTextureLocation, 4);
        }
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Sets the starting value on the same uniform that setIntensity later overwrites.
        setFloat(cameraInfo, 0.5f);
        // The task is queued with runOnDraw, so it runs later rather than inside this call.
        runOnDraw(new MaskTextureTask(this));
    }

    @Override
    public void onDestroy() {
        cameraId = null;
        super.onDestroy();
        GLES20.glDeleteTextures(2, new int[]{this.firstTextures[0], this.secondTexture}, 0);
        // Resetting both to -1 makes bindTextures and unbindTextures skip units 3 and 4 after
        // destruction.
        this.firstTextures[0] = -1;
        this.secondTexture = -1;
    }

    @Override
    public void onInit() {
        super.onInit();
        // glGetUniformLocation needs the program made in super.onInit(), so these lookups must
        // follow it; a name that is not found gives -1.
        this.firstTextureLocation =GLES20.glGetUniformLocation(this.programId, ConfigStrings.getString(""));
        this.secondTextureLocation = GLES20.glGetUniformLocation(this.getProgram(), ConfigStrings.getString(""));
        cameraInfo = GLES20.glGetUniformLocation(this.programId, ConfigStrings.getString(""));
    }

    @Override
    public void setIntensity(float intensity) {
        setFloat(cameraInfo,intensity);
    }
}
