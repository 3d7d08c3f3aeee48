/*
 * Runs a shader program with one float uniform that holds an intensity, which defaults to 1. The
 * constructors only store the value. onInit looks up the uniform, and onInitialized then pushes
 * the stored value through applyIntensity so that it reaches the shader.
 */
package com.netease.vcloud.video.effect.vcloud.advanced.filters;

import android.content.Context;
import android.opengl.GLES20;

import com.cymenia.ConfigStrings;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.BaseFilter;

public class FullIntensityFilter extends BaseFilter {
    private float intensity;

    private int uniformLocation;

    public FullIntensityFilter(Context context) {
        this(1, context);
    }

    @Override
    public void onInit() {
        super.onInit();
        uniformLocation= GLES20.glGetUniformLocation(this.getProgram(), ConfigStrings.getString(""));
    }

    public void applyIntensity(float intensity) {
        this.intensity = intensity;
        this.setFloat(uniformLocation, this.intensity);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Re-applies the stored value now that uniformLocation has been looked up.
        applyIntensity(this.intensity);
    }

    public FullIntensityFilter(float intensity, Context context) {
        super(ConfigStrings.getString(""), ConfigStrings.getString(""),context);
        this.intensity = intensity;
    }
}
