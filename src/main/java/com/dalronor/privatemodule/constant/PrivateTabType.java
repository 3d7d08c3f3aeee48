package com.dalronor.privatemodule.constant;

import android.text.TextUtils;

/**
 * The sub-tabs of the private page: the type the server's tab config names each with, and the title the tab
 * shows.
 */
public enum PrivateTabType {
    RECOMMEND("recommend", "Recommend"),
    VIDEO("video", "Movies");

    private final String type;
    private final String name;

    PrivateTabType(String type, String name) {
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
    public static PrivateTabType getInstanceByType(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        for (PrivateTabType tab : values()) {
            if (tab.type.equals(type)) {
                return tab;
            }
        }
        return null;
    }
}
