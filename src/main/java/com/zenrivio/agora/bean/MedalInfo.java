/*
 * Within MedalInfoResult the simple name MedalInfo means that class's nested type, so this fuller
 * type, with id, price and status, is not what a gift wall's list holds.
 */
package com.zenrivio.agora.bean;

/**
 * Part of a LiveApi reply bean. Holds the fields its readers use.
 */
public class MedalInfo {
    private String gift_icon;
    private int gift_id;
    private String gift_name;
    /**
     * gift_price and status arrive as Strings, so numeric comparison needs parsing first.
     */
    private String gift_price;
    private String send_require_content;
    private String status;
    private String user_avatar;

    public String getGift_icon() {
        return gift_icon;
    }

    public int getGift_id() {
        return gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_price() {
        return gift_price;
    }

    public String getSend_require_content() {
        return send_require_content;
    }

    public String getStatus() {
        return status;
    }

    public String getUser_avatar() {
        return user_avatar;
    }
}
