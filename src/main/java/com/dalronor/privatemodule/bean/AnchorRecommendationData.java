/*
 * Response type for a list of recommended entries. It extends BaseRespBean, so it carries the
 * shared response fields alongside list, and each entry is a ListBean. ListBean is a plain holder
 * whose getters and setters read and write single fields with no conversion, default or null
 * check. An unset value therefore stays null for strings and lists and 0 for ints.
 */
package com.dalronor.privatemodule.bean;

import com.zalvotix.usermanager.model.BaseRespBean;

import java.util.List;

/**
 * 主播推荐数据
 */
public class AnchorRecommendationData extends BaseRespBean {
    /**
     * 主播列表信息
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested class, so entries can be created without an enclosing AnchorRecommendationData
     * instance.
     */
    public static class ListBean {
        private String avatar;
        private int call_bg_status;
        /**
         * call_images and call_video are single strings, not lists, unlike my_tags.
         */
        private String call_images;
        private String call_video;
        private String city;
        private int goddess_status;
        private String nickname;
        private int online_status;
        private String per_sign;
        /**
         * Each price is held twice, as an int here and as a separate string in price_text, and the
         * same goes for rice_price and rice_price_text. Nothing keeps a pair in step, so both
         * halves must be set together.
         */
        private int price;
        private String price_text;
        private String profession_tags;
        /**
         * user_id is a String here, unlike the int user ids in the other beans of this module, so
         * compare it as text.
         */
        private String user_id;
        /**
         * star and star_rating are separate fields with separate accessors, and neither is derived
         * from the other.
         */
        private int star;
        private int star_rating;
        private int video_price;
        private int rice_price;
        private String rice_price_text;
        /**
         * May be null when never set. getMy_tags returns this same list reference, so changes a
         * caller makes to it are seen by the bean.
         */
        private List<String> my_tags;

        public String getAvatar() {
            return avatar;
        }

        public int getCall_bg_status() {
            return call_bg_status;
        }

        public String getCall_images() {
            return call_images;
        }

        public String getCall_video() {
            return call_video;
        }

        public String getCity() {
            return city;
        }

        public int getGoddess_status() {
            return goddess_status;
        }

        public List<String> getMy_tags() {
            return my_tags;
        }

        public String getNickname() {
            return nickname;
        }

        public int getOnline_status() {
            return online_status;
        }

        public String getPer_sign() {
            return per_sign;
        }

        public int getPrice() {
            return price;
        }

        public String getPrice_text() {
            return price_text;
        }

        public String getProfession_tags() {
            return profession_tags;
        }

        public int getRice_price() {
            return rice_price;
        }

        public String getRice_price_text() {
            return rice_price_text;
        }

        public int getStar() {
            return star;
        }

        public int getStar_rating() {
            return star_rating;
        }

        public String getUser_id() {
            return user_id;
        }

        public int getVideo_price() {
            return video_price;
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

        public void setCity(String city) {
            this.city = city;
        }

        public void setGoddess_status(int goddess_status) {
            this.goddess_status = goddess_status;
        }

        public void setMy_tags(List<String> my_tags) {
            this.my_tags = my_tags;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOnline_status(int online_status) {
            this.online_status = online_status;
        }

        public void setPer_sign(String per_sign) {
            this.per_sign = per_sign;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setPrice_text(String price_text) {
            this.price_text = price_text;
        }

        public void setProfession_tags(String profession_tags) {
            this.profession_tags = profession_tags;
        }

        public void setRice_price(int rice_price) {
            this.rice_price = rice_price;
        }

        public void setRice_price_text(String rice_price_text) {
            this.rice_price_text = rice_price_text;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public void setStar_rating(int star_rating) {
            this.star_rating = star_rating;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setVideo_price(int video_price) {
            this.video_price = video_price;
        }
    }
}
