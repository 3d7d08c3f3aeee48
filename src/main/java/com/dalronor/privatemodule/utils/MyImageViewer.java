/*
 * Extends ImageViewer with a page-scroll callback and a black default background. At construction
 * it looks through the viewer's direct children for ViewPagers. It forwards their scroll events to
 * the listener set later through setOnPageScrolledListener.
 */
package com.dalronor.privatemodule.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.liyi.grid.AutoGridView;
import com.valmedor.uikit.liyi.viewer.ImageViewer;

/**
 * The album's picture viewer: laid over the album's grid on an opaque background, and reporting how its pages
 * scroll.
 */
public class MyImageViewer extends ImageViewer {

    public interface OnPageScrolledListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    }

    private OnPageScrolledListener pageScrolledListener;

    public MyImageViewer(Context context) {
        this(context, null);
    }

    public MyImageViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only children that exist once the superclass constructor returns are found; with no
        // ViewPager among them, the listener is never called.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ViewPager) {
                ((ViewPager) child).addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // Checked on each event because the listener can be set, replaced or
                        // cleared at any time after construction.
                        if (pageScrolledListener != null) {
                            pageScrolledListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                        }
                    }
                });
            }
        }
    }

    /** The grid whose pictures this viewer shows; the viewer covers it with an opaque background. */
    public void setGridView(AutoGridView gridView) {
        // A background already set, say from layout attributes, is kept; black is only a default.
        if (getBackground() == null) {
            setBackgroundColor(Color.BLACK);
        }
    }

    public void setOnPageScrolledListener(OnPageScrolledListener listener) {
        this.pageScrolledListener = listener;
    }
}
