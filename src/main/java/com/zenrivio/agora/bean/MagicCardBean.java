package com.zenrivio.agora.bean;

/**
 * A magic card or a prize: its picture, title, count, price and state (status "1" face down, "2" won,
 * "5" seen through perspective).
 */
public class MagicCardBean {
    private String card_id;
    private String image;
    private String title;
    private int num;
    private int price;
    private String status;

    public String getCard_id() {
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

    public int getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }
}
