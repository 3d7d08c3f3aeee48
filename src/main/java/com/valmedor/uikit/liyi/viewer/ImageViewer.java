/*
 * Keeps a copy of the given picture sources and shows them through a ViewPager whose adapter
 * builds one ImageDrawee page per source on demand, tags it with its position and hands the source
 * and the page's ImageView to the image loader. Page turns go through the pager's own listener,
 * which refreshes the index text and reports the position together with the page found by that
 * tag. Taps and long presses are wired per page in the adapter and read the listener fields when
 * they happen, so listeners set after the data still take effect. The start position is stored and
 * applied again whenever data is set, so either may be set first.
 */
package com.valmedor.uikit.liyi.viewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valmedor.uikit.liyi.viewer.listener.OnItemLongClickListener;
import com.valmedor.uikit.liyi.viewer.listener.OnPageChangeListener;
import com.valmedor.uikit.liyi.viewer.listener.OnPageLongClickListener;
import com.valmedor.uikit.liyi.viewer.listener.OnSingleTapListener;
import com.valmedor.uikit.liyi.viewer.option.ViewerOption;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen picture browser: one page per picture, swiped left and right, with the page index
 * ("2/5") at the top when the index is on. The image loader fills each page; taps, long presses and
 * page turns are reported to the listeners. A custom view, when set, lies over the pages, and a
 * loading view over the viewer until the first picture has loaded.
 *
 * This viewer has no save or close button, no drag-to-close, no per-page progress and no enter or
 * exit animation, and shows no source picture: those switches are kept as set but change nothing.
 */
public class ImageViewer extends FrameLayout {

    private final ViewPager viewPager;
    private final TextView indexText;
    /**
     * The sources as given, refilled by each setImageData call and passed unchanged to the loader;
     * the adapter's count and the index text both read it.
     */
    private final List<Object> images = new ArrayList<>();

    private ViewerImageLoader imageLoader;
    private OnPageChangeListener pageChangeListener;
    private OnSingleTapListener singleTapListener;
    private OnPageLongClickListener pageLongClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private boolean indexVisible = true;
    private boolean showSaveButton;
    private boolean showCloseButton;
    private boolean enableDrag;
    private boolean progressVisible;
    private boolean enterAnimEnabled;
    private boolean exitAnimEnabled;
    private boolean showSource;
    private ViewerOption viewerOption;
    private View customView;
    private View loadingView;
    /**
     * Kept even when out of range, so a later setImageData can open on it once the pictures are
     * there.
     */
    private int startPosition;

    public ImageViewer(Context context) {
        this(context, null);
    }

    public ImageViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // A view without an id has no saved state, so the id lets the pager keep its current page
        // across state save and restore.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexText = new TextView(context);
        indexText.setTextColor(0xFFFFFFFF);
        indexText.setTextSize(16);
        LayoutParams indexParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // 24dp below the top edge, for example 72px at density 3.
        indexParams.topMargin = (int) (24 * getResources().getDisplayMetrics().density);
        addView(indexText, indexParams);
        // Fires on swipes and on setCurrentItem to a different page, so the index text follows
        // every page change.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex();
                if (pageChangeListener != null) {
                    // findDrawee gives null when no page view for this position is in the pager.
                    pageChangeListener.onPageSelected(position, findDrawee(position));
                }
            }
        });
    }

    // ---- pictures ----

    public ImageViewer setImageData(List<?> data) {
        // Clearing first means a null list leaves the viewer with no pages rather than the old
        // ones.
        images.clear();
        if (data != null) {
            images.addAll(data);
        }
        // A new adapter makes the pager drop the old pages and build pages for the new list.
        viewPager.setAdapter(new Pages());
        // The start position is clamped to the last picture: start 7 with 5 pictures opens page 4,
        // start 2 opens page 2 and shows "3/5".
        viewPager.setCurrentItem(Math.min(startPosition, Math.max(0, images.size() - 1)), false);
        // Needed when the current page does not change, because the pager listener then does not
        // fire.
        updateIndex();
        return this;
    }

    public ImageViewer setImageUrls(List<?> urls) {
        return setImageData(urls);
    }

    public ImageViewer setImageList(List<?> list) {
        return setImageData(list);
    }

    public ImageViewer setImageLoader(ViewerImageLoader loader) {
        this.imageLoader = loader;
        // Pages answers POSITION_NONE for every page, so this makes the pager rebuild the pages it
        // holds and each is loaded again through the new loader.
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
        return this;
    }

    public ImageViewer setStartPosition(int position) {
        this.startPosition = position;
        // An out-of-range position only changes the stored start, with no page turn now.
        if (position >= 0 && position < images.size()) {
            viewPager.setCurrentItem(position, false);
        }
        return this;
    }

    /** Shows the viewer on the picture at this position. */
    public void showAt(int position) {
        setVisibility(VISIBLE);
        setStartPosition(position);
        // The index is refreshed here too, since turning to the page already shown does not call
        // the page listener.
        updateIndex();
    }

    public void setCurrentItem(int position) {
        showAt(position);
    }

    public int getCurrentPosition() {
        // -1 when there are no pictures, because the pager then still reports item 0.
        return images.isEmpty() ? -1 : viewPager.getCurrentItem();
    }

    // ---- what is shown ----

    public ImageViewer setIndexVisible(boolean visible) {
        this.indexVisible = visible;
        updateIndex();
        return this;
    }

    public ImageViewer setShowIndicator(boolean show) {
        return setIndexVisible(show);
    }

    public ImageViewer setShowSaveButton(boolean show) {
        this.showSaveButton = show;
        return this;
    }

    public ImageViewer setShowCloseButton(boolean show) {
        this.showCloseButton = show;
        return this;
    }

    public ImageViewer setEnableDrag(boolean enable) {
        this.enableDrag = enable;
        return this;
    }

    public ImageViewer setProgressVisible(boolean visible) {
        this.progressVisible = visible;
        return this;
    }

    public ImageViewer setEnterAnimEnabled(boolean enabled) {
        this.enterAnimEnabled = enabled;
        return this;
    }

    public ImageViewer setExitAnimEnabled(boolean enabled) {
        this.exitAnimEnabled = enabled;
        return this;
    }

    public ImageViewer setShowSource(boolean show) {
        this.showSource = show;
        return this;
    }

    public ImageViewer setViewerOption(ViewerOption option) {
        this.viewerOption = option;
        return this;
    }

    /** A view laid over the pages (null for none). */
    public ImageViewer setCustomView(View view) {
        // The previous view is taken out first so only one custom view lies over the pages.
        if (customView != null) {
            removeView(customView);
        }
        customView = view;
        if (view != null) {
            // Added after the pager and index text, so the FrameLayout draws it above them.
            addView(view);
        }
        return this;
    }

    /** A view shown over the viewer until the first picture has loaded (null for none). */
    public ImageViewer setLoadingView(View view) {
        if (loadingView != null) {
            removeView(loadingView);
        }
        loadingView = view;
        if (view != null) {
            // Drawn above everything added before it; the adapter removes it after the first
            // successful load.
            addView(view);
        }
        return this;
    }

    // ---- listeners ----

    public ImageViewer setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
        return this;
    }

    public ImageViewer setOnSingleTapListener(OnSingleTapListener listener) {
        this.singleTapListener = listener;
        return this;
    }

    public ImageViewer setOnPageLongClickListener(OnPageLongClickListener listener) {
        this.pageLongClickListener = listener;
        return this;
    }

    public ImageViewer setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
        return this;
    }

    private void updateIndex() {
        // With zero or one picture the index stays hidden even when it is switched on.
        indexText.setVisibility(indexVisible && images.size() > 1 ? VISIBLE : GONE);
        // One-based: page 1 of 5 reads "2/5".
        indexText.setText((viewPager.getCurrentItem() + 1) + "/" + images.size());
    }

    private ImageDrawee findDrawee(int position) {
        // Only pages the pager has built are its children, so a position far from the current page
        // finds nothing.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View child = viewPager.getChildAt(i);
            if (child instanceof ImageDrawee && Integer.valueOf(position).equals(child.getTag())) {
                return (ImageDrawee) child;
            }
        }
        return null;
    }

    private final class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed, so notifyDataSetChanged destroys and rebuilds all
            // built pages.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageDrawee drawee = new ImageDrawee(container.getContext());
            // The position tag is what findDrawee matches on.
            drawee.setTag(position);
            container.addView(drawee, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                // Each source is loaded only when its page is built, so far pages are loaded when
                // the user nears them.
                imageLoader.displayImage(images.get(position), drawee.getImageView(), new ViewerImageLoader.LoadCallback() {
                    @Override
                    public void onLoadFinished(boolean success) {
                        // A failed load leaves the loading view up. Setting the field to null lets
                        // later loads skip this, and removeView here is the viewer's own.
                        if (success && loadingView != null) {
                            removeView(loadingView);
                            loadingView = null;
                        }
                    }
                });
            }
            // The position is the one captured when this page was built.
            drawee.getImageView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (singleTapListener != null) {
                        singleTapListener.onSingleTap(position, drawee.getImageView());
                    }
                }
            });
            drawee.getImageView().setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Both listeners are called, the page listener first; the press counts as
                    // handled if either returns true.
                    boolean handled = false;
                    if (pageLongClickListener != null) {
                        handled = pageLongClickListener.onLongClick(position, drawee.getImageView());
                    }
                    if (itemLongClickListener != null) {
                        handled |= itemLongClickListener.onItemLongClick(position, drawee.getImageView());
                    }
                    return handled;
                }
            });
            // The page view itself is the key object, which isViewFromObject matches by identity.
            return drawee;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the page view lets its position be built again later.
            container.removeView((View) object);
        }
    }
}
