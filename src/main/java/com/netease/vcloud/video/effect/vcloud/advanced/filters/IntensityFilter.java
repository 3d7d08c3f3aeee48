/*
 * Wraps a shader filter so that a single float uniform carries an intensity value. The uniform
 * location is looked up after the base class builds the program. The stored value is then re-sent
 * on every draw, so a value set at any time reaches the shader on the next frame.
 */
package com.netease.vcloud.video.effect.vcloud.advanced.filters;

import android.content.Context;
import android.opengl.GLES20;

import com.cymenia.ConfigStrings;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.BaseFilter;

public class IntensityFilter extends BaseFilter {

    private float intensity;
    private int intensityLocation;

    public IntensityFilter(Context context) {
        // Defaults to an intensity of 1.0.
        this(1.0f, context);
    }

    public IntensityFilter(float intensity, Context context) {
        super(ConfigStrings.getString(""), ConfigStrings.getString(""), context);
        this.intensity = intensity;
    }

    @Override
    public void onInit() {
        super.onInit();
        // The lookup must follow super.onInit(), which is where getProgram() gets a program to
        // query.
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), ConfigStrings.getString(""));
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
        setFloat(intensityLocation, this.intensity);
    }

    @Override
    public void onDraw() {
        super.onDraw();
        // Re-sends the stored intensity after the base draw setup on every frame.
        setIntensity(intensity);
    }
}
