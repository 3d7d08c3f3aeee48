package com.zenrivio.agora.bean;

/**
 * A card or prize: its picture, title, count and state.
 */
public class MagicCardBean {
    private int card_id;
    private String image;
    private String title;
    private int num;
    private int status;

    public int getCard_id() {
        return card_id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public int getNum() {
        return num;
    }

    public int getStatus() {
        return status;
    }
}
