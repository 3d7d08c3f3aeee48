/*
 * Wraps a list of UserDynamicData entries, each holding a user's profile, media, status and
 * interaction fields. The list lives in a field named data but is reached through getLists and
 * setLists. Some fields of an entry have setters and others do not, so an entry can be updated in
 * place only partly after loading.
 */
package com.zalvotix.usermanager.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetUserDynamicDataRespBean extends BaseRespBean {
    /**
     * Null until set; getLists hands back the stored reference itself, not a copy.
     */
    private List<UserDynamicData> data;

    public List<UserDynamicData> getLists() {
        return data;
    }

    public void setLists(List<UserDynamicData> data) {
        this.data = data;
    }


    /**
     * Static nested and Serializable on its own, so entries can be created and serialized without
     * an outer instance; identity, text and media fields such as user_id, nickname, images and
     * live_status have no setter.
     */
    public static class UserDynamicData implements Serializable {
        private String avatar;
        private int age;
        private String nickname;
        private String describe;
        private int is_praise;
        private int follow_status;
        /**
         * praise_num and comment_num are Strings, so changing a count means parsing it, adjusting
         * it and writing it back through setPraise_num or setComment_num.
         */
        private String praise_num;
        private String comment_num;
        private int gender; // 性别
        /**
         * images is one String while images_all is a list; they are separate fields and nothing
         * here keeps them in step.
         */
        private String images;
        private ArrayList<String> images_all;
        private int detail_type;
        /**
         * live_status has no setter even though live_record_id has one, so the live state cannot
         * be changed through this class's methods.
         */
        private int live_status;
        private int video_status;
        private String video; // 视频
        /**
         * Read and written through getVideo_price and setVideo_price, whose names drop the _text
         * suffix.
         */
        private String video_price_text; // 视频文字描述
        private int online_status;
        private String pub_time;
        private int dynamic_id;
        private int audio_status;
        private int anchor_grade;
        private int star_rating;
        private int user_id;

        private String yunxin_accid;
        private String live_record_id;

        public int getAge() {
            return age;
        }

        public int getAnchor_grade() {
            return anchor_grade;
        }

        public int getAudio_status() {
            return audio_status;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getComment_num() {
            return comment_num;
        }

        public String getDescribe() {
            return describe;
        }

        public int getDetail_type() {
            return detail_type;
        }

        public int getDynamic_id() {
            return dynamic_id;
        }

        public int getFollow_status() {
            return follow_status;
        }

        public int getGender() {
            return gender;
        }

        public String getImages() {
            return images;
        }

        /**
         * Returns the stored ArrayList itself, so a caller that adds or removes images changes
         * this entry.
         */
        public ArrayList<String> getImages_all() {
            return images_all;
        }

        public int getIs_praise() {
            return is_praise;
        }

        public String getLive_record_id() {
            return live_record_id;
        }

        public int getLive_status() {
            return live_status;
        }

        public String getNickname() {
            return nickname;
        }

        public int getOnline_status() {
            return online_status;
        }

        public String getPraise_num() {
            return praise_num;
        }

        public String getPub_time() {
            return pub_time;
        }

        public int getStar_rating() {
            return star_rating;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getVideo() {
            return video;
        }

        /**
         * Returns video_price_text, the descriptive text, because this class has no separate price
         * field.
         */
        public String getVideo_price() {
            return video_price_text;
        }

        public int getVideo_status() {
            return video_status;
        }

        public String getYunxin_accid() {
            return yunxin_accid;
        }

        public void setAnchor_grade(int anchor_grade) {
            this.anchor_grade = anchor_grade;
        }

        public void setAudio_status(int audio_status) {
            this.audio_status = audio_status;
        }

        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }

        public void setFollow_status(int follow_status) {
            this.follow_status = follow_status;
        }

        public void setIs_praise(int is_praise) {
            this.is_praise = is_praise;
        }

        public void setLive_record_id(String live_record_id) {
            this.live_record_id = live_record_id;
        }

        public void setOnline_status(int online_status) {
            this.online_status = online_status;
        }

        public void setPraise_num(String praise_num) {
            this.praise_num = praise_num;
        }

        public void setStar_rating(int star_rating) {
            this.star_rating = star_rating;
        }

        public void setVideo_price(String video_price_text) {
            this.video_price_text = video_price_text;
        }

        public void setVideo_status(int video_status) {
            this.video_status = video_status;
        }

        public void setYunxin_accid(String yunxin_accid) {
            this.yunxin_accid = yunxin_accid;
        }
    }
}
