/*
 * Pairs a required name with an integer priority and a ConfigSource handler. Ordering compares
 * priority only, while equals compares name only.
 */
package com.netease.nrtc.cache;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.config.resolve.ConfigSource;

/**
 * 带有优先级的实体，用作某些配置项的排序
 */
public class PrioritizedItem implements Comparable {
    
    public final String name;
    
    public final int priority;
    
    public final ConfigSource handler;
    
    public PrioritizedItem(String name, int priority, ConfigSource handler) {
        if (name == null) {
            throw new IllegalArgumentException(ConfigStrings.decode(""));
        }
        this.name = name;
        this.priority = priority;
        this.handler = handler;
    }

    public int comparePriority(PrioritizedItem item) {
        if (this == item)
            return 0; // same item
        // Ascending by priority: priorities 1 and 5 give 1 - 5 = -4, so the item with 1 sorts
        // first.
        return this.priority - item.priority;
    }

    @Override
    public int compareTo(Object item) {
        // An argument that is not a PrioritizedItem throws ClassCastException here.
        return comparePriority((PrioritizedItem) item);
    }

    @Override
    public boolean equals(Object o) {
        // 唯一标识是name
        return o == this || o instanceof PrioritizedItem
                && this.name.equals(((PrioritizedItem) o).name);
    }
    
}
