/*
 * New-user list response built on BaseRespBean, with lists readable and replaceable through its
 * getter and setter. Each ListsBean entry adapts its server fields to HomeChildItem in the same
 * way as the focus-list entry. Code that takes HomeChildItem can therefore treat both kinds of
 * entry alike.
 */
package com.lanvalia.makefriend.bean;

import com.lanvalia.makefriend.business.home.child.HomeChildItem;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.valmedor.uikit.LiveStatusTagView;

import java.util.List;

/**
 * 获取新晋用户列表响应参数
 */
public class GetNewUserListRespBean extends BaseRespBean {

    private int vip_level;
    private int user_roles;
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public static class ListsBean implements HomeChildItem {

        @Override
        public String getIVideoPrice() {
            // The interface price comes from video_price, not from price. For example, video_price
            // 20 with price 50 returns "20".
            return String.valueOf(video_price);
        }

        @Override
        public long getIUserId() {
            // user_id is an int here and widens to long on return, so this bean cannot hold ids
            // above Integer.MAX_VALUE.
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
            // online_status goes as an int to LiveStatusTagView.LiveStatus.getInstance, which
            // picks the status returned.
            return LiveStatusTagView.LiveStatus.getInstance(online_status);
        }

        @Override
        public String getIBackgroundImage() {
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
            return rice_price;
        }

        public String getRicePriceText() {
            return rice_price_text;
        }

        private int user_id;
        private String nickname;
        private String avatar;
        private int price;
        private String rice_price;
        private int star;
        private int online_status;
        private String per_sign;
        private int goddess_status;
        private int star_rating;
        private String price_text;
        private String rice_price_text;
        private List<?> my_tags;
        private int video_price;
        private int call_bg_status;
        private String call_images;
        private String call_video;

        @Override
        public int getStarRating() {
            return star_rating;
        }
    }
}
