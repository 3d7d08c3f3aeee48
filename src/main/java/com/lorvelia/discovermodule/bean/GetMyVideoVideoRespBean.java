/*
 * Response model for a list of video entries. It extends BaseRespBean with a lists field of
 * MyVideoData items, each holding an avatar, a nickname, an image string, a price name, a title
 * and a numeric video id, all reached through plain getters and setters.
 */
package com.lorvelia.discovermodule.bean;

import com.zalvotix.usermanager.model.BaseRespBean;

import java.util.List;

public class GetMyVideoVideoRespBean extends BaseRespBean {
    /**
     * Null until setLists is called, so check it before iterating.
     */
    private List<MyVideoData> lists;

    public List<MyVideoData> getLists() {
        return lists;
    }

    public void setLists(List<MyVideoData> lists) {
        this.lists = lists;
    }

    /**
     * Static nested, so entries can be created without an enclosing response object.
     */
    public static class MyVideoData{
        private String avatar;
        private String images;
        private String nickname;
        private String price_name;
        private String title;
        /**
         * Stays 0 when never set.
         */
        private int video_id;

        public String getAvatar() {
            return avatar;
        }

        public String getImages() {
            return images;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPrice_name() {
            return price_name;
        }

        public String getTitle() {
            return title;
        }

        public int getVideo_id() {
            return video_id;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPrice_name(String price_name) {
            this.price_name = price_name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideo_id(int video_id) {
            this.video_id = video_id;
        }
    }
}
