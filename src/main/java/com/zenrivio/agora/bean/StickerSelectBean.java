package com.zenrivio.agora.bean;

/**
 * A sticker the PK winner can send to the loser: its id, name, image and price.
 */
public class StickerSelectBean {
    private int id;
    private String images;
    private String name;
    private int price;

    public int getId() {
        return id;
    }

    public String getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }
}
