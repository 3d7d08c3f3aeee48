/*
 * Focus-list response built on BaseRespBean, exposing only user_lists to callers. Each
 * UserListsBean entry holds the raw server fields and maps them onto HomeChildItem. Code written
 * against that interface can therefore show these entries without knowing their concrete type.
 */
package com.lanvalia.makefriend.bean;

import com.lanvalia.makefriend.business.home.child.HomeChildItem;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.valmedor.uikit.LiveStatusTagView;

import java.util.List;

/**
 * 获取关注列表响应参数
 */
public class GetFocusListRespBean extends BaseRespBean {

    private int vague_status;
    private String avatar;
    private int number;
    private List<UserListsBean> user_lists;

    public List<UserListsBean> getUser_lists() {
        return user_lists;
    }


    /**
     * The mapping renames fields: nickname serves as the user name, call_images as the background
     * image, call_video as the video URL and per_sign as the sign text.
     */
    public static class UserListsBean implements HomeChildItem {
        @Override
        public String getIVideoPrice() {
            // video_price is an int rendered as text, so 30 gives "30", and an entry whose price
            // was never set gives "0".
            return  String.valueOf(video_price);
        }

        @Override
        public long getIUserId() {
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
            // online_status is passed as a plain int to LiveStatusTagView.LiveStatus.getInstance,
            // which decides the status object returned.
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

        /**
         * Stored as a long, so getIUserId returns it with no widening.
         */
        private long user_id;
        private String nickname;
        private String avatar;
        private int video_price;
        private String per_sign;
        private int goddess_status;
        private String call_video;
        private int star_rating;
        private String rice_price;
        private String call_images;
        private String rice_price_text;
        private int online_status;

        @Override
        public int getStarRating() {
            return star_rating;
        }
    }
}
