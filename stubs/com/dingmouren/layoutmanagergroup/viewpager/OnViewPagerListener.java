/*
 * Stands in for com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener (library LayoutManagerGroup, not
 * served): what ViewPagerLayoutManager reports while the list is paged one full-screen item at a time.
 * Written from the callers (discover's SmallVideoListActivity).
 */
package com.dingmouren.layoutmanagergroup.viewpager;

public interface OnViewPagerListener {

    /** The first page has been laid out. */
    void onInitComplete();

    /** A page left the screen; isNext is true when the list moved on to a later page. */
    void onPageRelease(boolean isNext, int position);

    /** A page came to rest on screen; isBottom is true for the last page of the list. */
    void onPageSelected(int position, boolean isBottom);
}
