package com.agorasensetimemmff.agora.bean;

/**
 * A colour filter: its name and the renderer's model for it.
 */
public class BeautyFilterItem {
    private final String name;
    private final String model;

    public BeautyFilterItem(String name, String model) {
        this.name = name;
        this.model = model;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }
}
