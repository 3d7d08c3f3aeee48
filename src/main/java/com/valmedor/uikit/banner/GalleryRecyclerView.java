package com.valmedor.uikit.banner;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal card gallery: one card centred at a time with the neighbours peeking in at the
 * sides, cards snap to the centre, flings are capped at the fling speed, and cards away from the
 * centre shrink by the anim factor (anim type 0; any other type leaves the cards as they are).
 */
public class GalleryRecyclerView extends RecyclerView {

    private int flingSpeed = 1000;
    private int pageMargin;
    private int leftPageVisibleWidth;
    private float animFactor = 0.2f;
    private int animType;

    public GalleryRecyclerView(Context context) {
        this(context, null);
    }

    public GalleryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new PagerSnapHelper().attachToRecyclerView(this);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                int position = parent.getChildAdapterPosition(view);
                int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
                int margin = dp(pageMargin);
                int side = dp(leftPageVisibleWidth) + margin;
                outRect.left = position == 0 ? side : margin / 2;
                outRect.right = position == count - 1 ? side : margin / 2;
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                animateCards();
            }
        });
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** The highest fling velocity (px/s) the gallery passes on. */
    public GalleryRecyclerView setFlingSpeed(int speed) {
        this.flingSpeed = speed;
        return this;
    }

    /** Space between cards and how much of the neighbour cards shows, both in dp. */
    public GalleryRecyclerView setPageParams(int pageMargin, int leftPageVisibleWidth) {
        this.pageMargin = pageMargin;
        this.leftPageVisibleWidth = leftPageVisibleWidth;
        invalidateItemDecorations();
        return this;
    }

    public GalleryRecyclerView setAnimFactor(float factor) {
        this.animFactor = factor;
        return this;
    }

    public GalleryRecyclerView setAnimType(int type) {
        this.animType = type;
        return this;
    }

    public void setSelectedPosition(int position) {
        scrollToPosition(position);
        post(new Runnable() {
            @Override
            public void run() {
                animateCards();
            }
        });
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        int vx = Math.max(-flingSpeed, Math.min(velocityX, flingSpeed));
        int vy = Math.max(-flingSpeed, Math.min(velocityY, flingSpeed));
        return super.fling(vx, vy);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        animateCards();
    }

    private void animateCards() {
        if (animType != 0) {
            return;
        }
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getWidth() == 0) {
                continue;
            }
            float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - center) / child.getWidth();
            float scale = 1f - animFactor * Math.min(1f, distance);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
