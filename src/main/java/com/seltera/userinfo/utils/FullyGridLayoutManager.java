package com.seltera.userinfo.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/** A grid that is laid out in full inside a scrolling page (it never scrolls by itself). */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
