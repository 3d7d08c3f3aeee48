// Stand-in for the NetEase live-streaming SDK's single-shader effect base
// (com.netease.vcloud.video.effect.vcloud.base.BaseEffectFilter): a filter with the default vertex shader.
package com.netease.vcloud.video.effect.vcloud.base;

import android.content.Context;

import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.BaseFilter;

public class BaseEffectFilter extends BaseFilter {
    public BaseEffectFilter(String fragmentShader, Context context) {
        super("", fragmentShader, context);
    }
}
