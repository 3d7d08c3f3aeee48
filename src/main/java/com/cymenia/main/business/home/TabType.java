package com.cymenia.main.business.home;

import android.text.TextUtils;

/**
 * The sub-tabs of the home tab, by the type the server's tab config names them with.
 */
public enum TabType {
    MakeFriend("make_friend"),
    Private("private"),
    Discover("discover");

    private final String type;

    TabType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /** The sub-tab of a server tab type, or null for a type this version does not know. */
    public static TabType getInstanceByType(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        for (TabType tab : values()) {
            if (tab.type.equals(type)) {
                return tab;
            }
        }
        return null;
    }
}
