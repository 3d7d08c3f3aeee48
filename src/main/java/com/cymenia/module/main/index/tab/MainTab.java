package com.cymenia.module.main.index.tab;

import android.text.TextUtils;

import com.mmff.ffmm.R;

/**
 * The bottom tabs of the main screen. The type is what the server's tab config names the tab with; the
 * path is the route of the tab's page, so a tab shows once its module's page is in the route table.
 */
public enum MainTab {
    Home("home", "Home", "mmffapp://com.mmff.ffmm/main/home",
            R.drawable.main_tab_home_selected, R.drawable.main_tab_home_normal,
            R.drawable.main_tab_home_festival_selected, R.drawable.main_tab_home_festival_normal),
    Live("live", "Live", "mmffapp://com.mmff.ffmm/live/index",
            R.drawable.main_tab_live_selected, R.drawable.main_tab_live_normal,
            R.drawable.main_tab_live_festival_selected, R.drawable.main_tab_live_festival_normal),
    Message("message", "Messages", "mmffapp://com.mmff.ffmm/message_center/index",
            R.drawable.main_tab_message_selected, R.drawable.main_tab_message_normal,
            R.drawable.main_tab_message_festival_selected, R.drawable.main_tab_message_festival_normal),
    Personal("personal", "Me", "mmffapp://com.mmff.ffmm/user_info/index",
            R.drawable.main_tab_personal_selected, R.drawable.main_tab_personal_normal,
            R.drawable.main_tab_personal_festival_selected, R.drawable.main_tab_personal_festival_normal);

    private final String type;
    private final String name;
    private final String path;
    private final int selectImageResId;
    private final int unSelectImageResId;
    private final int festivalImageResId;
    private final int unfestivalImageResId;

    MainTab(String type, String name, String path, int selectImageResId, int unSelectImageResId,
            int festivalImageResId, int unfestivalImageResId) {
        this.type = type;
        this.name = name;
        this.path = path;
        this.selectImageResId = selectImageResId;
        this.unSelectImageResId = unSelectImageResId;
        this.festivalImageResId = festivalImageResId;
        this.unfestivalImageResId = unfestivalImageResId;
    }

    /** The tab of a server tab type, or null for a type this version does not know. */
    public static MainTab getInstanceByType(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        for (MainTab tab : values()) {
            if (tab.type.equals(type)) {
                return tab;
            }
        }
        return null;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /** An animation-list: the adapter starts it when the tab is selected. */
    public int getSelectImageResId() {
        return selectImageResId;
    }

    public int getUnSelectImageResId() {
        return unSelectImageResId;
    }

    /** The selected image in the festival theme (also an animation-list). */
    public int getFestivalImageResId() {
        return festivalImageResId;
    }

    public int getUnfestivalImageResId() {
        return unfestivalImageResId;
    }
}
