/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshHeader), which is
 * not served: the view shown above the content while it is pulled down and refreshing.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    /** The pull passed the trigger height and the refresh has started. */
    default void onRefreshStarted(RefreshLayout layout) {
    }

    /** The refresh finished; the header is about to be pushed back out of sight. */
    default void onRefreshFinished(RefreshLayout layout) {
    }
}
