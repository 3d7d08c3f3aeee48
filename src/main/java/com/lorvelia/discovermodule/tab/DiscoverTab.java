package com.lorvelia.discovermodule.tab;

import android.text.TextUtils;

/**
 * The sub-tabs of the discover tab: the server's tab config names them by type; the tab strip shows
 * the name, which is also the title of the tab's fragment.
 */
public enum DiscoverTab {
    RECOMMEND("recommend", "Recommend"),
    DYNAMIC("dynamic", "Dynamics"),
    MYVIDEO("my_video", "My videos"),
    MYDYNAMIC("my_dynamic", "My dynamics");

    private final String type;
    private final String name;

    DiscoverTab(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /** The sub-tab of a server tab type, or null for a type this version does not know. */
    public static DiscoverTab getInstanceByType(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        for (DiscoverTab tab : values()) {
            if (tab.type.equals(type)) {
                return tab;
            }
        }
        return null;
    }

    /** The sub-tab shown under this name, or null. */
    public static DiscoverTab getInstanceByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (DiscoverTab tab : values()) {
            if (tab.name.equals(name)) {
                return tab;
            }
        }
        return null;
    }
}
