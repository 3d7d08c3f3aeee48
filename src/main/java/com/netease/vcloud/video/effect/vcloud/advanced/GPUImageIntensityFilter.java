/*
 * A filter built on BaseFilter that looks up two shader uniform locations once the program exists
 * and then feeds them: a texel-size vector recomputed whenever the output size changes, and an
 * intensity value picked from a fixed level table. onInit replays the stored level, so a level
 * chosen before initialisation is applied once the location is known.
 */
package com.netease.vcloud.video.effect.vcloud.advanced;

import android.content.Context;
import android.opengl.GLES20;

import com.cymenia.ConfigStrings;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.BaseFilter;

public class GPUImageIntensityFilter extends BaseFilter {
    private static String fragmentShader=ConfigStrings.getString("");
    private int sizeLocation;
    /**
     * The default of 10 is outside the mapped levels, so the first onInit leaves the intensity
     * uniform unset.
     */
    private int intensity =10;
    private int intensityLocation;

    public GPUImageIntensityFilter(Context context) {
        super(ConfigStrings.getString(""), fragmentShader,context);
    }

    @Override
    protected void onInit() {
        super.onInit();
        sizeLocation = GLES20.glGetUniformLocation(getProgram(), ConfigStrings.getString(""));
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), ConfigStrings.getString(""));
        setIntensity(intensity);
    }


    private void setTexelSize(final float w, final float h) {
        // Uses twice the reciprocal of each dimension; for example, 720 by 1280 gives about
        // 0.00278 and 0.00156.
        setFloatVec2(sizeLocation, new float[] {2.0f / w, 2.0f / h});
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        setTexelSize(width, height);
    }

    // Maps a level from 0 to 5 to the shader's intensity value; other levels leave it unchanged
    public void setIntensity(int level) {
        // The level is stored even when it has no mapping, and onInit replays it.
        this.intensity=level;
        switch (level) {
            case 0:
                setFloat(intensityLocation, 0.0f);
                break;
            case 1:
                setFloat(intensityLocation, 1.0f);
                break;
            case 2:
                setFloat(intensityLocation, 0.8f);
                break;
            case 3:
                setFloat(intensityLocation, 0.6f);
                break;
            case 4:
                setFloat(intensityLocation, 0.4f);
                break;
            case 5:
                setFloat(intensityLocation, 0.333333f);
                break;
            default:
                break;
        }
    }
}
