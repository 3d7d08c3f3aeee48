/*
 * Scrollable vertical list of PickerItems held in one LinearLayout. setItems rebuilds the rows
 * with mOffset blank spacer rows above and below, then select colours the chosen row black and the
 * rest gray. Tapping a row selects it, and getSeletedItem returns that item. setOffset must be
 * called before setItems, because the spacer count and the child index used by select both come
 * from mOffset.
 */
package com.raldalio.messagecenter.session.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直的选择列表：点一项即选中（高亮），默认选中第一项；offset 为上下留白的行数
 */
public class WheelView extends ScrollView {
    private static final int ITEM_HEIGHT_DP = 40;

    private final LinearLayout mContainer;
    private final List<PickerItem> mItems = new ArrayList<>();
    private int mOffset;
    private int mSelected;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer);
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public void setItems(List<PickerItem> items) {
        mItems.clear();
        mItems.addAll(items);
        mSelected = 0;
        mContainer.removeAllViews();
        // Row height in pixels is 40 dp times the density, so at a density of 3.0 each row is 120
        // px.
        int height = (int) (ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mOffset; i++) {
            mContainer.addView(new View(getContext()), new LinearLayout.LayoutParams(1, height));
        }
        for (int i = 0; i < mItems.size(); i++) {
            // Captured per row, so each click listener selects its own index.
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText(mItems.get(i).getName());
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            mContainer.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
        for (int i = 0; i < mOffset; i++) {
            mContainer.addView(new View(getContext()), new LinearLayout.LayoutParams(1, height));
        }
        select(0);
    }

    private void select(int index) {
        mSelected = index;
        for (int i = 0; i < mItems.size(); i++) {
            // Item rows come after the mOffset top spacers, so with offset 2, item 0 is child 2.
            TextView tv = (TextView) mContainer.getChildAt(mOffset + i);
            tv.setTextColor(i == index ? Color.BLACK : Color.GRAY);
        }
    }

    public PickerItem getSeletedItem() {
        // Returns null for an empty list. Otherwise mSelected, which setItems resets to 0 and
        // select only sets to row indexes, is within range.
        return mItems.isEmpty() ? null : mItems.get(mSelected);
    }
}
