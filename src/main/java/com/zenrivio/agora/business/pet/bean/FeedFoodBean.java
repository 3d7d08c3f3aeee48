package com.zenrivio.agora.business.pet.bean;

/**
 * A food for the pet (in a pet's feed_list), or a gift the feeding brought out (in the feed
 * reply's gift_list, where num is how many). is_rampage 1 marks a food that counts for rampage.
 */
public class FeedFoodBean {
    private String id;
    private String title;
    private String image;
    private String price;
    private int is_rampage;
    private int num;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public int getIs_rampage() {
        return is_rampage;
    }

    public int getNum() {
        return num;
    }
}
