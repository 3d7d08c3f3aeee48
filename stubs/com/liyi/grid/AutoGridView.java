/*
 * Stands in for com.liyi.grid.AutoGridView (library AutoGridView, not served): a grid of square pictures, three to
 * a row, at most `row` rows, filled from a SimpleAutoGridAdapter; a tap on a cell is reported with its position.
 * Written from the callers (privatemodule's PictureDetailActivity: setRow, setAdapter, setOnItemClickListener).
 */
package com.liyi.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.liyi.grid.adapter.SimpleAutoGridAdapter;

public class AutoGridView extends LinearLayout {

    private static final int COLUMNS = 3;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private int row = Integer.MAX_VALUE;
    private OnItemClickListener itemClickListener;
    private SimpleAutoGridAdapter<?> adapter;

    public AutoGridView(Context context) {
        this(context, null);
    }

    public AutoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The most rows shown. */
    public void setRow(int row) {
        this.row = row;
        refresh();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setAdapter(SimpleAutoGridAdapter<?> adapter) {
        this.adapter = adapter;
        refresh();
    }

    private void refresh() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = Math.min(adapter.getCount(), row <= 0 ? 0 : (int) Math.min((long) row * COLUMNS, Integer.MAX_VALUE));
        int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        LinearLayout line = null;
        for (int i = 0; i < count; i++) {
            if (i % COLUMNS == 0) {
                line = new LinearLayout(getContext());
                line.setOrientation(HORIZONTAL);
                addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            ImageView cell = new ImageView(getContext());
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int position = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, v);
                    }
                }
            });
            line.addView(cell, new LayoutParams(size, size));
            adapter.bind(i, cell);
        }
    }
}
