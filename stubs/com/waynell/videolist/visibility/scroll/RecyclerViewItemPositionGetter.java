/*
 * Stand-in for waynell VideoListPlayer's visibility.scroll.RecyclerViewItemPositionGetter (library not
 * served). Written from the app's callers: maps the RecyclerView's attached children to adapter positions.
 */
package com.waynell.videolist.visibility.scroll;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewItemPositionGetter {
    private final LinearLayoutManager layoutManager;
    private final RecyclerView recyclerView;

    public RecyclerViewItemPositionGetter(LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
    }

    public int getChildCount() {
        return recyclerView.getChildCount();
    }

    public View getChildAt(int index) {
        return recyclerView.getChildAt(index);
    }

    /** adapter position of an attached child, or RecyclerView.NO_POSITION */
    public int getPosition(View child) {
        return recyclerView.getChildAdapterPosition(child);
    }
}
