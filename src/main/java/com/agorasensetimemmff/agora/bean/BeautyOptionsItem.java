/*
 * Carries one option and its slider value from the beauty dialog inside an
 * UpdateBeautyOptionsEvent. The progress is the bar position divided by 100, so it runs from 0 to
 * 1.
 */
package com.agorasensetimemmff.agora.bean;

import beautykit.sdk.beauty.bean.BeautyOption;

/**
 * One option's slider value (0..1).
 */
public class BeautyOptionsItem {
    private final BeautyOption beautyOptionTabItem;
    private final float progress;

    public BeautyOptionsItem(BeautyOption beautyOptionTabItem, float progress) {
        this.beautyOptionTabItem = beautyOptionTabItem;
        this.progress = progress;
    }

    public BeautyOption getBeautyOptionTabItem() {
        return beautyOptionTabItem;
    }

    public float getProgress() {
        return progress;
    }
}
