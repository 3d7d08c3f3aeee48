/*
 * Runs a shader program with one float uniform that holds a rotation angle. The angle is given in
 * degrees and sent in radians through setAngle. The constructors only store the angle, and
 * onInitialized re-applies it once onInit has looked up the uniform.
 */
package com.netease.vcloud.video.effect.vcloud.advanced.filters;

import android.content.Context;
import android.opengl.GLES20;

import com.cymenia.ConfigStrings;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.BaseFilter;

public class RotationFilter extends BaseFilter {
    private float angle;

    private int uniformLocation;
    public RotationFilter(Context context) {
        this(0,context);
    }

    @Override
    public void onInit() {
        super.onInit();
        uniformLocation= GLES20.glGetUniformLocation(this.getProgram(), ConfigStrings.getString(""));
    }

    public void setAngle(float angle) {
        this.angle = angle;
        // degrees to radians
        float radian = this.angle % 360.0F * 3.1415927F / 180.0F;
        // Java's remainder keeps the sign, so 450 becomes 90 and about 1.5708, while -90 gives
        // about -1.5708.
        this.setFloat(uniformLocation, radian);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Pushes the angle stored by the constructor now that the uniform location exists.
        setAngle(this.angle);
    }
    public RotationFilter(float angle,Context context){
        super(ConfigStrings.getString(""), ConfigStrings.getString(""),context);
        this.angle = angle;
    }

}
