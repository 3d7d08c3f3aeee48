/*
 * LinearLayoutManager whose smoothScrollToPosition runs a LinearSmoothScroller with a custom time
 * per pixel, slowing programmatic smooth scrolls.
 */
package com.zenrivio.agora.utils;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    /**
     * The number of milliseconds spent per pixel before dividing by density. At density 3.0 this
     * gives 5/3 ≈ 1.67 ms per px. The stock scroller uses 25 / densityDpi, about 0.052 ms per px
     * at 480 dpi.
     */
    private float speedFactor = 5f;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The direction comes from the layout manager, so the scroller knows which way to
                // move even when the target is off screen.
                return ScrollSpeedLinearLayoutManger.this
                        .computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return speedFactor / displayMetrics.density;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
