/*
 * Pairs a MainTab with an unread count, which starts at 0; BottomTabAdapter reads the count to
 * show or hide the tab's dot.
 */
package com.cymenia.main.index.widget;

import com.cymenia.module.main.index.tab.MainTab;

public class TabItem {

    private MainTab tab;
    private int unreadCount;

    public TabItem(MainTab tab) {
        this.tab = tab;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public MainTab getTab() {
        return tab;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

}
