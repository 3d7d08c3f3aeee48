/*
 * Read-only progress figures of one room, Serializable in Java's default form, so adding or
 * retyping a field changes the stored form.
 */
package com.zenrivio.agora.bean;

/**
 * Part of a LiveApi reply bean. Holds the fields its readers use.
 */
public class LiveSweetBean implements java.io.Serializable {
    private int current_num;
    /**
     * current_pass and max_pass are Strings while current_num and need_num are ints, so the two
     * pairs can't be compared without parsing.
     */
    private String current_pass;
    private String gift_image;
    private String gift_name;
    private String max_pass;
    private int need_num;
    private int rank;
    private String roomid;

    public int getCurrent_num() {
        return current_num;
    }

    public String getCurrent_pass() {
        return current_pass;
    }

    public String getGift_image() {
        return gift_image;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getMax_pass() {
        return max_pass;
    }

    public int getNeed_num() {
        return need_num;
    }

    public int getRank() {
        return rank;
    }

    public String getRoomid() {
        return roomid;
    }
}
