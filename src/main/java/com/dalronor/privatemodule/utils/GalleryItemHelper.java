package com.dalronor.privatemodule.utils;

import android.view.View;

import com.valmedor.uikit.GalleryLayoutManager;

/**
 * Shrinks and fades the gallery's items with their distance from the centre: the centred one at full size, the
 * ones beside it smaller.
 */
public class GalleryItemHelper implements GalleryLayoutManager.ItemTransformer {

    private static final float MIN_SCALE = 0.8f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
        float distance = Math.min(1f, Math.abs(fraction));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        item.setScaleX(scale);
        item.setScaleY(scale);
        item.setAlpha(1f - (1f - MIN_ALPHA) * distance);
    }
}
