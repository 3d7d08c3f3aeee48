package com.zenrivio.agora.widget.span.listener;

import android.animation.ValueAnimator;
import android.widget.ImageView;

/**
 * 监听图片加载过程
 */
public interface ImageLoadListener {

    /**
     * @param imageView 加载对应的ImageView
     */
    void onImageLoaded(ImageView imageView);

    /**
     * @param animation 当前的 ValueAnimator
     */
    void onAnimationUpdate(ValueAnimator animation);

    /**
     * 图片加载状态
     *
     * @param state    状态类型
     * @param filePath 文件路径
     */
    void onStatusChanged(int state, String filePath);
}
