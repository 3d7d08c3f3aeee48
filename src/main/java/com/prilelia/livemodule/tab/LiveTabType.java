/*
 * Maps the tab types sent by the server to the built-in live tabs, each with a display name.
 */
package com.prilelia.livemodule.tab;

import android.text.TextUtils;

/**
 * 直播页内置子 tab，type 为服务端 tab 配置中的类型
 */
public enum LiveTabType {
    FOCUS("focus", "Following"),
    RECOMMEND("recommend", "Recommended"),
    NEW("new", "New");

    private final String type;
    private final String name;

    LiveTabType(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /** 服务端类型对应的 tab，未知类型返回 null */
    public static LiveTabType getInstanceByType(String type) {
        // Null or empty input returns null without entering the loop.
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        for (LiveTabType tab : values()) {
            // Exact, case-sensitive match, so "New" does not find NEW.
            if (tab.type.equals(type)) {
                return tab;
            }
        }
        return null;
    }
}
