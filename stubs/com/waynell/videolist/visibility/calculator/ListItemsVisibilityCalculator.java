/*
 * Stand-in for waynell VideoListPlayer's visibility.calculator.ListItemsVisibilityCalculator (library not
 * served). Written from the app's callers: told about the list's scrolling, it picks the active entry.
 */
package com.waynell.videolist.visibility.calculator;

public interface ListItemsVisibilityCalculator {

    void onScrolled(int scrollState);

    void onScrollStateIdle();
}
