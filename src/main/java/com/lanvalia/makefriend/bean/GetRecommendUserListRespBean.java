/*
 * Recommended-user list response built on BaseRespBean, with lists exposed through a getter only.
 * Each ListsBean entry serves two kinds of caller. Code that reads fields by their snake_case
 * names uses the plain getters and setters. Code that goes through RecommendUserItem uses the
 * interface methods, which read the same fields. fieldType is separate from the user data: it is
 * set through setFieldType and reported by getItemType, so the item type can be changed after an
 * entry is built.
 */
package com.lanvalia.makefriend.bean;

import com.lanvalia.makefriend.business.home.child.recommend.view.RecommendUserItem;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.valmedor.uikit.LiveStatusTagView;

import java.util.List;

/**
 * 获取推荐用户列表响应参数
 */
public class GetRecommendUserListRespBean extends BaseRespBean {

    private int vip_level;
    private int user_roles;
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }


    /**
     * The interface methods and the plain getters share fields, so a change made through a plain
     * setter shows up on both paths. For example, setCall_images changes what getIBackgroundImage
     * returns.
     */
    public static class ListsBean implements RecommendUserItem {

        private int user_id;
        private String nickname;
        private String avatar;
        private int price;
        private int star;
        private int online_status;
        private String per_sign;
        private String profession_tags;
        private int star_rating;
        private String price_text;
        private String price_gold_name;
        /**
         * my_tags is typed as a list of strings here, and getMy_tags returns the stored reference.
         */
        private List<String> my_tags;
        private int call_bg_status;
        private String call_images;
        private String call_video;
        /**
         * fieldType defaults to 0 and is read by both getItemType and getFieldType.
         */
        private int fieldType;
        private int goddess_status;
        private String rice_price;
        private String rice_price_text;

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

        public String getPrice_gold_name() {
            return price_gold_name;
        }

        public String getPrice_text() {
            return price_text;
        }

        public String getProfession_tags() {
            return profession_tags;
        }

        public String getRice_price() {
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

        public int getUser_id() {
            return user_id;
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

        public void setPrice_gold_name(String price_gold_name) {
            this.price_gold_name = price_gold_name;
        }

        public void setPrice_text(String price_text) {
            this.price_text = price_text;
        }

        public void setProfession_tags(String profession_tags) {
            this.profession_tags = profession_tags;
        }

        public void setRice_price(String rice_price) {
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

        /**
         * setUser_id takes an int, and both getUser_id and getIUserId read the value it stores.
         */
        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        /**
         * Returns fieldType, so an entry never passed to setFieldType reports item type 0.
         */
        @Override
        public int getItemType() {
            return fieldType;
        }

        @Override
        public String getIVideoPrice() {
            // This class has no video_price, so the interface price is built from price. For
            // example, price 40 returns "40".
            return String.valueOf(price);
        }

        @Override
        public long getIUserId() {
            // user_id is an int widened to long, so ids stay limited to the int range even though
            // the interface returns long.
            return user_id;
        }

        @Override
        public String getIUserName() {
            return nickname;
        }

        @Override
        public String getIUserAvatar() {
            return avatar;
        }

        @Override
        public LiveStatusTagView.LiveStatus getLiveStatus() {
            // online_status goes as an int to LiveStatusTagView.LiveStatus.getInstance, the same
            // as in the other list beans.
            return LiveStatusTagView.LiveStatus.getInstance(online_status);
        }

        @Override
        public String getIBackgroundImage() {
            // Returns the same field as getCall_images. In the same way, getIVideoUrl matches
            // getCall_video, getIUserSign matches getPer_sign, and getGoddessStatus matches
            // getGoddess_status.
            return call_images;
        }

        @Override
        public String getIUserSign() {
            return per_sign;
        }

        @Override
        public int getGoddessStatus() {
            return goddess_status;
        }

        @Override
        public String getIVideoUrl() {
            return call_video;
        }

        @Override
        public String getRicePrice() {
            // Returns the same field as getRice_price, and getRicePriceText returns the same one
            // as getRice_price_text.
            return rice_price;
        }

        public String getRicePriceText() {
            return rice_price_text;
        }

        @Override
        public int getStarRating() {
            // Returns the same value as getStar_rating, which is separate from the star field
            // returned by getStar.
            return star_rating;
        }

        /**
         * The value set here becomes the result of getItemType as well as getFieldType.
         */
        public void setFieldType(int fieldType) {
            this.fieldType = fieldType;
        }

        public int getFieldType() {
            return fieldType;
        }


    }
}
