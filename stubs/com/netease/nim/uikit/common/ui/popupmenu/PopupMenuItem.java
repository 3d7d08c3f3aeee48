/*
 * Stands in for the NIM UIKit's com.netease.nim.uikit.common.ui.popupmenu.PopupMenuItem (not served): an item of a
 * chat screen's pop-up menu.
 */
package com.netease.nim.uikit.common.ui.popupmenu;

public class PopupMenuItem {
    private final int tag;
    private final String title;

    public PopupMenuItem(int tag, String title) {
        this.tag = tag;
        this.title = title;
    }

    public int getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }
}
