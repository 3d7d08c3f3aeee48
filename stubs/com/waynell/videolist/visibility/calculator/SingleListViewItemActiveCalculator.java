/*
 * Stand-in for waynell VideoListPlayer's visibility.calculator.SingleListViewItemActiveCalculator (library
 * not served). Written from the app's callers: one entry at a time is active, the attached child with the
 * largest visible share of its height (ties: the upper one). When the list comes to rest, or scrolls
 * without a fling, the active entry is recomputed; the previous one is deactivated when it changes.
 */
package com.waynell.videolist.visibility.calculator;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.waynell.videolist.visibility.items.ListItem;
import com.waynell.videolist.visibility.scroll.ItemsProvider;
import com.waynell.videolist.visibility.scroll.RecyclerViewItemPositionGetter;

public class SingleListViewItemActiveCalculator implements ListItemsVisibilityCalculator {
    private final ItemsProvider itemsProvider;
    private final RecyclerViewItemPositionGetter positionGetter;
    private int activePosition = RecyclerView.NO_POSITION;
    private View activeView;

    public SingleListViewItemActiveCalculator(ItemsProvider itemsProvider, RecyclerViewItemPositionGetter positionGetter) {
        this.itemsProvider = itemsProvider;
        this.positionGetter = positionGetter;
    }

    @Override
    public void onScrolled(int scrollState) {
        if (scrollState != RecyclerView.SCROLL_STATE_SETTLING) {
            calculateActive();
        }
    }

    @Override
    public void onScrollStateIdle() {
        calculateActive();
    }

    private void calculateActive() {
        int bestPosition = RecyclerView.NO_POSITION;
        View bestView = null;
        int bestPercent = 0;
        for (int i = 0; i < positionGetter.getChildCount(); i++) {
            View child = positionGetter.getChildAt(i);
            int position = positionGetter.getPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= itemsProvider.listItemSize()) {
                continue;
            }
            int percent = visiblePercent(child);
            if (percent > bestPercent) {
                bestPercent = percent;
                bestPosition = position;
                bestView = child;
            }
        }
        if (bestView == null || (bestPosition == activePosition && bestView == activeView)) {
            return;
        }
        if (activeView != null && activePosition != RecyclerView.NO_POSITION
                && activePosition < itemsProvider.listItemSize()) {
            ListItem previous = itemsProvider.getListItem(activePosition);
            if (previous != null) {
                previous.deactivate(activeView, activePosition);
            }
        }
        activePosition = bestPosition;
        activeView = bestView;
        ListItem item = itemsProvider.getListItem(bestPosition);
        if (item != null) {
            item.setActive(bestView, bestPosition);
        }
    }

    private static int visiblePercent(View view) {
        int height = view.getHeight();
        if (height <= 0) {
            return 0;
        }
        Rect rect = new Rect();
        if (!view.getLocalVisibleRect(rect)) {
            return 0;
        }
        return rect.height() * 100 / height;
    }
}
