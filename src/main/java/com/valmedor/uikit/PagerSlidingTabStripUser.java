/*
 * Draws a tab row for a ViewPager, with one tab per adapter page and a rounded indicator that
 * slides between tabs as the pages scroll. setViewPager registers a page listener and an adapter
 * observer, and both feed notifyDataSetChanged, which rebuilds every tab through addTab.
 * onPageScrolled stores the page and fraction that onDraw uses to place the indicator.
 * onPageSelected recolours the titles and scrolls the chosen tab toward the middle. No tabs appear
 * until setViewPager is called, and setShouldExpand rebuilds all tabs because tab widths are fixed
 * when each tab is added.
 */
package com.valmedor.uikit;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The tab row over a ViewPager: one tab per page with the adapter's page title, the selected tab
 * in the select colour with a rounded indicator under it, a tap selects that page. Tabs share the
 * width when shouldExpand is on, else they scroll. One tab can carry a small red dot.
 */
public class PagerSlidingTabStripUser extends HorizontalScrollView {

    /**
     * Each child is a FrameLayout whose child 0 is the title TextView and child 1 is the dot;
     * tabText and setNeedDotTipPosition depend on that order.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF indicatorRect = new RectF();

    private ViewPager pager;
    /**
     * currentPosition is the page at the left of the current scroll and currentOffset is the 0..1
     * fraction toward the next page, both as reported by onPageScrolled.
     */
    private int currentPosition;
    private float currentOffset;
    private int indicatorRound;
    private int indicatorHeight;
    private int indicatorWidth;
    private int tabSelectTextColor = Color.parseColor("#FF408D");
    private int tabTextColor = Color.parseColor("#666666");
    private boolean shouldExpand;
    /**
     * Read in addTab, so the dot survives tab rebuilds; -1 shows no dot.
     */
    private int dotTipPosition = -1;

    public PagerSlidingTabStripUser(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStripUser(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the container to the strip's width, which lets weighted tabs
        // share it when shouldExpand is on.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default, and onDraw is where the indicator is painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        // The indicator is 3dp tall and 16dp wide; at density 2 that is 6 by 32 px.
        indicatorHeight = (int) (3 * density);
        indicatorWidth = (int) (16 * density);
        indicatorPaint.setColor(tabSelectTextColor);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only the indicator moves during a drag; title colours change in onPageSelected.
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                currentOffset = 0f;
                // updateTabStyles takes the selected tab from pager.getCurrentItem(), not from
                // this position.
                updateTabStyles();
                scrollToTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Only the adapter present at this call is observed, so set the adapter on the pager
        // before calling this.
        if (pager.getAdapter() != null) {
            pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }
        // Syncs the indicator with the pager's current page before the first draw.
        currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /** Builds the tabs again from the pager's adapter. */
    private void notifyDataSetChanged() {
        // Clears the old tabs so that a rebuild never doubles them; without a pager or adapter the
        // strip stays empty.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title still gets a tab, which keeps child indexes equal to page positions.
            addTab(i, title == null ? "" : title);
        }
        updateTabStyles();
    }

    private void addTab(final int position, CharSequence title) {
        FrameLayout tab = new FrameLayout(getContext());
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, 0, padding, 0);
        tab.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        View dot = new View(getContext());
        // The dot is 6dp square, pinned top-end with a 6dp top margin and a 3dp right margin; at
        // density 2 that is 12 px, 12 px and 6 px.
        dot.setBackgroundResource(R.drawable.uikit_bg_red_dot_view);
        int dotSize = (int) (6 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END);
        dotParams.topMargin = dotSize;
        dotParams.rightMargin = dotSize / 2;
        tab.addView(dot, dotParams);
        dot.setVisibility(position == dotTipPosition ? VISIBLE : GONE);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) {
                    // Recolouring and scrolling follow through onPageSelected after the pager
                    // changes page.
                    pager.setCurrentItem(position);
                }
            }
        });
        // Width 0 with weight 1 splits the row equally among tabs; otherwise each tab wraps its
        // title and the row scrolls.
        LinearLayout.LayoutParams params = shouldExpand
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, params);
    }

    private TextView tabText(int position) {
        return (TextView) ((FrameLayout) tabsContainer.getChildAt(position)).getChildAt(0);
    }

    private void updateTabStyles() {
        // Without a pager, tab 0 gets the selected colour.
        int selected = pager == null ? 0 : pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabText(i).setTextColor(i == selected ? tabSelectTextColor : tabTextColor);
        }
        invalidate();
    }

    private void scrollToTab(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Scrolls so the tab is centred. For a 400 px strip and a tab at left 500 with width
            // 100: 500 - (400 - 100) / 2 = 350. Values below 0 are clamped for the first tabs.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }

    /** Corner radius (px) of the indicator. */
    public void setIndicatorRound(int round) {
        this.indicatorRound = round;
        invalidate();
    }

    public void setTabSelectTextColor(int color) {
        this.tabSelectTextColor = color;
        indicatorPaint.setColor(color);
        updateTabStyles();
    }

    /** The tab at this position shows the red dot; -1 for none. */
    public void setNeedDotTipPosition(int position) {
        this.dotTipPosition = position;
        // Any value with no matching tab, such as -1, hides every dot.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((FrameLayout) tabsContainer.getChildAt(i)).getChildAt(1).setVisibility(i == position ? VISIBLE : GONE);
        }
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // A rebuild is needed because addTab chooses the tab layout params when it creates the
        // tab.
        notifyDataSetChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn when there are no tabs or the stored page has no tab yet.
        if (tabsContainer.getChildCount() == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentPosition);
        float center = tab.getLeft() + tab.getWidth() / 2f;
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (next != null && currentOffset > 0f) {
            float nextCenter = next.getLeft() + next.getWidth() / 2f;
            // The indicator slides between tab centres. With a centre of 50, a next centre of 150
            // and an offset of 0.25, it is drawn at 50 + 100 * 0.25 = 75.
            center += (nextCenter - center) * currentOffset;
        }
        int height = getHeight();
        // The indicator sits on the strip's bottom edge, centred on the computed point.
        indicatorRect.set(center - indicatorWidth / 2f, height - indicatorHeight, center + indicatorWidth / 2f, height);
        canvas.drawRoundRect(indicatorRect, indicatorRound, indicatorRound, indicatorPaint);
    }
}
