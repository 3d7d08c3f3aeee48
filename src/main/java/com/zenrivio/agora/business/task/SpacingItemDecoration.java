/*
 * Computes RecyclerView item offsets so that items in grid, staggered-grid and linear lists get
 * even horizontal gaps and configurable vertical gaps. getItemOffsets picks a branch by layout
 * manager type, and both grid kinds pass a column index and the span count to getGridItemOffsets,
 * which shares spacing among the columns. For a GridLayoutManager, adapter position 0 is treated
 * as a full-width header: it gets no offsets, and every later position is shifted down by one
 * before its column is derived.
 */
package com.zenrivio.agora.business.task;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpacingItemDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {
    /**
     * 间距
     */
    private int spacing = 0;

    /**
     * 上下间距
     */
    private int edgeSpacing = 0;

    /**
     * 是否要距离边缘
     */
    private boolean includeEdge = false;

    /**
     * 默认构造
     *
     * @param spacing     间距
     * @param edgeSpacing 上下间距
     * @param includeEdge 是否包含边距
     */
    public SpacingItemDecoration(int spacing, int edgeSpacing, boolean includeEdge) {
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
        this.includeEdge = includeEdge;
    }

    /**
     * @param outRect 要附着在内容视图四周的边框
     * @param view    当前内容视图
     * @param parent  列表
     * @param state   状态
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int parentPosition = parent.getChildAdapterPosition(view);
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            if (parentPosition == 0) {
                //header 不处理
                return;
            }
            // With 3 spans, adapter position 4 becomes index 3 and lands in column 0, the first
            // cell of the second row.
            parentPosition = parentPosition - 1;
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int column = parentPosition % spanCount;
            getGridItemOffsets(outRect, parentPosition, column, spanCount);

        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            int spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // Staggered items report their own span index, so there is no header shift here and
            // parentPosition stays the raw adapter position.
            int column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            getGridItemOffsets(outRect, parentPosition, column, spanCount);

        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            // With includeEdge, the first item gets a top edge and every item gets a bottom edge;
            // without it, only items after the first get a top gap.
            outRect.left = outRect.right = spacing;
            if (includeEdge) {
                if (parentPosition == 0) {
                    outRect.top = edgeSpacing;
                }
                outRect.bottom = edgeSpacing;
            } else {
                if (parentPosition > 0) {
                    outRect.top = edgeSpacing;
                }
            }
        }
    }

    private void getGridItemOffsets(Rect outRect, int parentPosition, int column, int spanCount) {
        if (includeEdge) {
            //两侧边缘也留出间距，按列均分
            outRect.left = spacing * (spanCount - column) / spanCount;
            outRect.right = spacing * (column + 1) / spanCount;
            if (parentPosition < spanCount) {
                outRect.top = edgeSpacing;
            }
            outRect.bottom = edgeSpacing;

        } else {
            //只在列与列之间留间距，首行不留上间距
            outRect.left = spacing * column / spanCount;
            outRect.right = spacing * (spanCount - 1 - column) / spanCount;
            if (parentPosition >= spanCount) {
                outRect.top = edgeSpacing;
            }
        }
    }

}
