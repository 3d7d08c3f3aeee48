package com.valmedor.uikit.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** The page animations a Banner can use. */
public class BannerTransformer {

    /** Pages slide in and out as they are. */
    public static final Class<? extends ViewPager.PageTransformer> DEFAULT = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
