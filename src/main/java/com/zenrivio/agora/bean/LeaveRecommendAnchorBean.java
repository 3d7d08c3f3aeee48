/*
 * Describes one anchor entry as mutable data: identity and avatar, star values, online figures,
 * price numbers with their display text, cover, signature, and call image or video addresses with
 * a background status. The fields are independent, and no method derives or checks one from
 * another.
 */
package com.zenrivio.agora.bean;

public class LeaveRecommendAnchorBean {
    private int star;
    private String avatar;
    private String nickname;
    /**
     * online_num, cover_url and record_id have getters but no setters, so unlike the other fields
     * they can only be filled from outside this class's methods, for example by reflection.
     */
    private int online_num;
    private int online_status;
    /**
     * price and price_text are independent fields, as are rice_price and rice_price_text. Setting
     * a number never rewrites its text, so a caller that changes price to 20 must also set
     * price_text if the displayed text should follow.
     */
    private int price;
    private String price_text;
    private int rice_price;
    private String rice_price_text;
    private String cover_url;
    private String per_sign;
    private int star_rating;
    private int goddess_status;
    private String record_id;
    private String user_id;
    private String call_video;
    private String call_images;

    public String getAvatar() {
        return avatar;
    }

    public int getCall_bg_status() {
        return call_bg_status;
    }

    /**
     * call_bg_status is an ordinary int with its own getter and setter; nothing in this class
     * chooses between call_images and call_video by its value.
     */
    private int call_bg_status;

    public String getCall_images() {
        return call_images;
    }

    public String getCall_video() {
        return call_video;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCall_bg_status(int call_bg_status) {
        this.call_bg_status = call_bg_status;
    }

    public void setCall_images(String call_images) {
        this.call_images = call_images;
    }

    public void setCall_video(String call_video) {
        this.call_video = call_video;
    }

    public String getNickname() {
        return nickname;
    }

    public void setGoddess_status(int goddess_status) {
        this.goddess_status = goddess_status;
    }

    public int getOnline_status() {
        return online_status;
    }

    public int getStar() {
        return star;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public void setStar(int star) {
        this.star = star;
    }


    public int getOnline_num() {
        return online_num;
    }

    public void setPer_sign(String per_sign) {
        this.per_sign = per_sign;
    }

    public String getPer_sign() {
        return per_sign;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPrice_text() {
        return price_text;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public void setRice_price(int rice_price) {
        this.rice_price = rice_price;
    }

    public int getRice_price() {
        return rice_price;
    }

    public void setRice_price_text(String rice_price_text) {
        this.rice_price_text = rice_price_text;
    }

    public String getRice_price_text() {
        return rice_price_text;
    }

    public int getStar_rating() {
        return star_rating;
    }

    public void setStar_rating(int star_rating) {
        this.star_rating = star_rating;
    }

    public int getGoddess_status() {
        return goddess_status;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getRecord_id() {
        return record_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
