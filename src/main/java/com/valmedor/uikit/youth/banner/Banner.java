/*
 * Shows one page per item in a ViewPager and keeps a row of dots in step with it. The setters only
 * store a setting or pass it on to the pager or the dot row, and each returns the banner so calls
 * can be chained. start() then sets a fresh Pages adapter over the shared items list, makes one
 * dot per item and posts the turnPage runnable, which posts itself again after each turn.
 * Attaching to the window resumes the turns and detaching stops them; start() and attach both
 * remove any pending run before posting, so only one chain runs at a time. Each selected page,
 * whether swiped or turned, repaints the dots through selectDot.
 */
package com.valmedor.uikit.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valmedor.uikit.R;
import com.valmedor.uikit.youth.banner.listener.OnBannerClickListener;
import com.valmedor.uikit.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * An image carousel: one page per item, made and filled by the image loader, turning to the next
 * page every delay while auto play is on (after the last page it starts again), with a row of dots
 * for the pages (banner style 1) at the bottom, on the left (5), centre (6) or right (7). A tap on
 * a page reports its position. start() builds the pages from the items.
 */
public class Banner extends RelativeLayout {

    /**
     * Banner styles and gravities are plain ints: only style 1 gets dots, and any gravity other
     * than 5 or 7 (such as 6) centres the dots.
     */
    private static final int CIRCLE_INDICATOR = 1;
    private static final int LEFT = 5;
    private static final int RIGHT = 7;

    /**
     * The pager and the dot row are made once in the constructor and kept for the life of the
     * view; start() only swaps the adapter and the dots.
     */
    private final ViewPager viewPager;
    private final LinearLayout indicator;
    /**
     * Shared by the Pages adapter and turnPage; setImages refills it, and the pages are rebuilt
     * from it only when start() sets a new adapter.
     */
    private final List<Object> items = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private OnBannerClickListener bannerListener;
    private int bannerStyle = CIRCLE_INDICATOR;
    /**
     * Milliseconds between automatic page turns, and also the wait before the first turn.
     */
    private int delayTime = 2000;
    private boolean autoPlay = true;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // The count and autoPlay are read on every run, so turning auto play off or leaving a
            // single item ends the chain at its next tick, because nothing is posted again.
            int count = items.size();
            if (count > 1 && autoPlay) {
                // Wraps past the last page: with 3 items, page 2 goes to (2 + 1) % 3 = 0. The turn
                // starts from the page now shown, so it follows on from a manual swipe.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    /**
     * The pager fills the banner and the dot row sits at the bottom centre, 8dp up; the dot row is
     * added later, so it is drawn over the pager.
     */
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(indicator, params);
        // Keeps the dots on the page now shown, for swipes and automatic turns alike.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /**
     * Converts dp to pixels by the screen density and truncates: at density 2.75, dp(6) is 16.5,
     * which becomes 16 pixels.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * Copies the given items, and null just clears them; nothing changes on screen until start()
     * runs.
     */
    public Banner setImages(List<?> imageUrls) {
        items.clear();
        if (imageUrls != null) {
            items.addAll(imageUrls);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    /**
     * Makes a new transformer through its no-argument constructor; if that throws, the pager is
     * left with no transformer.
     */
    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            viewPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            viewPager.setPageTransformer(true, null);
        }
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /**
     * Read by start(), by onAttachedToWindow and by each run of turnPage, so a change takes effect
     * at the next tick.
     */
    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        return isAutoPlay(autoPlay);
    }

    /**
     * All three horizontal rules are cleared before one is added, so only one is ever set. 5
     * aligns the dots to the left with a 10dp margin, 7 aligns them to the right with a 10dp
     * margin, and any other value centres them.
     */
    public Banner setIndicatorGravity(int gravity) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.removeRule(CENTER_HORIZONTAL);
        params.removeRule(ALIGN_PARENT_LEFT);
        params.removeRule(ALIGN_PARENT_RIGHT);
        if (gravity == LEFT) {
            params.addRule(ALIGN_PARENT_LEFT);
            params.leftMargin = dp(10);
        } else if (gravity == RIGHT) {
            params.addRule(ALIGN_PARENT_RIGHT);
            params.rightMargin = dp(10);
        } else {
            params.addRule(CENTER_HORIZONTAL);
        }
        indicator.setLayoutParams(params);
        return this;
    }

    public Banner setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
        return this;
    }

    public Banner setOnBannerListener(OnBannerClickListener listener) {
        this.bannerListener = listener;
        return this;
    }

    /** Builds the pages and the dots from the items and starts auto play. */
    public Banner start() {
        // Drops any pending turn, so calling start() again does not leave two chains running.
        removeCallbacks(turnPage);
        viewPager.setAdapter(new Pages());
        indicator.removeAllViews();
        // With one item or none, or with another style, the row stays empty and selectDot has
        // nothing to paint.
        if (bannerStyle == CIRCLE_INDICATOR && items.size() > 1) {
            for (int i = 0; i < items.size(); i++) {
                ImageView dot = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                params.leftMargin = dp(3);
                params.rightMargin = dp(3);
                indicator.addView(dot, params);
            }
        }
        // Marks the first dot, because the new adapter opens on page 0.
        selectDot(0);
        if (autoPlay && items.size() > 1) {
            postDelayed(turnPage, delayTime);
        }
        return this;
    }

    /**
     * Loops over the dots that exist, so a position with no dot, or an empty row, does nothing.
     */
    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((ImageView) indicator.getChildAt(i)).setImageResource(i == position
                    ? R.drawable.shape_point_select : R.drawable.shape_point_normal);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(turnPage);
        // Resumes after a reattach only once start() has set an adapter; removing first keeps a
        // single chain.
        if (autoPlay && items.size() > 1 && viewPager.getAdapter() != null) {
            postDelayed(turnPage, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the turns while the banner is off the window, so the runnable does not keep
        // posting itself on a detached view.
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    /**
     * Each page view is its own key object: instantiateItem returns the view, isViewFromObject
     * compares by identity, and destroyItem removes that view.
     */
    private final class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Object item = items.get(position);
            View page = null;
            if (imageLoader != null) {
                page = imageLoader.createImageView(getContext(), item);
            }
            // Falls back to a bare ImageView when there is no loader or the loader makes no view,
            // so the pager always gets a page.
            if (page == null) {
                page = new ImageView(getContext());
            }
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The loader fills the page only after the page has been added to the container.
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), item, page);
            }
            // Each page captures its own position, so a tap reports that item's index; the
            // listener is read at tap time, so it can be set after start().
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerListener != null) {
                        bannerListener.onBannerClick(position);
                    }
                }
            });
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
