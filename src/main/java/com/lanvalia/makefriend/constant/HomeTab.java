package com.lanvalia.makefriend.constant;

import android.text.TextUtils;

/**
 * The sub-tabs of the make-friends page: the type the server's tab config names each with, and
 * the title the tab shows.
 */
public enum HomeTab {
    RECOMMEND("recommend", "Recommend"),
    NEW("new", "New"),
    FOCUS("focus", "Following");

    private final String type;
    private final String name;

    HomeTab(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /** The tab of a server tab type, or null for a type this version does not know. */
    public static HomeTab getInstanceByType(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        for (HomeTab tab : values()) {
            if (tab.type.equals(type)) {
                return tab;
            }
        }
        return null;
    }

    /** The tab whose title this is, or null (the server's appended lists have titles of their own). */
    public static HomeTab getInstanceByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (HomeTab tab : values()) {
            if (tab.name.equals(name)) {
                return tab;
            }
        }
        return null;
    }
}
