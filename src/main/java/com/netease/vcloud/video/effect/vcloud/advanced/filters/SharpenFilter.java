/*
 * Wraps a sharpen shader filter that takes an intensity uniform and the size of one texel in each
 * direction. onInit looks up all three uniform locations and pushes the starting intensity.
 * onOutputSizeChanged recomputes the texel size whenever the output size changes. setIntensity
 * stores the value and sends it at once, so it should run only after onInit has filled the
 * location.
 */
package com.netease.vcloud.video.effect.vcloud.advanced.filters;

import android.content.Context;
import android.opengl.GLES20;

import com.cymenia.ConfigStrings;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.BaseFilter;

public class SharpenFilter extends BaseFilter {

    private float intensity;
    private int intensityLocation;
    private int texelWidthLocation;
    private int texelHeightLocation;

    public SharpenFilter(Context context) {
        // Defaults to an intensity of 0.
        this(0f, context);
    }

    public SharpenFilter(float intensity, Context context) {
        super(ConfigStrings.getString(""), ConfigStrings.getString(""), context);
        this.intensity = intensity;
    }

    @Override
    public void onInit() {
        super.onInit();
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), ConfigStrings.getString(""));
        texelWidthLocation = GLES20.glGetUniformLocation(getProgram(), ConfigStrings.getString(""));
        texelHeightLocation = GLES20.glGetUniformLocation(getProgram(), ConfigStrings.getString(""));
        // The intensity given to the constructor can only be sent here, once its uniform location
        // is known.
        setIntensity(intensity);
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
        setFloat(intensityLocation, this.intensity);
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        // Texture coordinates run from 0 to 1, so one pixel step is 1/size; for example, a width
        // of 720 gives about 0.00139.
        setFloat(texelWidthLocation, 1.0f / width);
        setFloat(texelHeightLocation, 1.0f / height);
    }
}
