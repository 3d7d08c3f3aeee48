/*
 * Wraps either an option value or a filter for EventBus subscribers. The constructor used sets the
 * type, and only the matching field is filled; the other stays null.
 */
package com.agorasensetimemmff.agora.event;

import com.agorasensetimemmff.agora.bean.BeautyFilterItem;
import com.agorasensetimemmff.agora.bean.BeautyOptionsItem;

/**
 * A change made in the beauty options dialog: type 0 an option's value, type 1 a filter.
 */
public class UpdateBeautyOptionsEvent {
    /**
     * Check this before the getters: 0 means getBeautyOptionsItem is set, and 1 means
     * getBeautyFilterItem is set.
     */
    private final int type;
    private BeautyOptionsItem beautyOptionsItem;
    private BeautyFilterItem beautyFilterItem;

    public UpdateBeautyOptionsEvent(BeautyOptionsItem item) {
        this.type = 0;
        this.beautyOptionsItem = item;
    }

    public UpdateBeautyOptionsEvent(BeautyFilterItem filter) {
        this.type = 1;
        this.beautyFilterItem = filter;
    }

    public int getType() {
        return type;
    }

    public BeautyOptionsItem getBeautyOptionsItem() {
        return beautyOptionsItem;
    }

    public BeautyFilterItem getBeautyFilterItem() {
        return beautyFilterItem;
    }
}
