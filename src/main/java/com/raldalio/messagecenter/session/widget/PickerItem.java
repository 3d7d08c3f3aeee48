/*
 * Immutable pair for WheelView: name is the text shown, and id is the value the caller reads from
 * the item returned by getSeletedItem.
 */
package com.raldalio.messagecenter.session.widget;

/**
 * WheelView 的一项：id（如价格）和显示的名字
 */
public class PickerItem {
    private final int id;
    private final String name;

    public PickerItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
