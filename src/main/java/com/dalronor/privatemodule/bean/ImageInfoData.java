/*
 * Detail data for one image set: the images, owner profile fields, a CommentInfo list, a
 * GoddessInfo list and one Bottom_adEntity. The nested types are holders with getters only.
 * play_status, goddess_lists and bottom_ad also have no setters, so this class's methods cannot
 * change them. The other top-level fields each have both a getter and a setter.
 */
package com.dalronor.privatemodule.bean;

import java.util.List;

/**
 * 图片详情数据
 */
public class ImageInfoData {

    /**
     * image_num is a String, not a number, so it must be parsed before any arithmetic.
     */
    private String image_num;
    private int user_id;
    private String user_nickname;
    private String user_avatar;
    private int follow_status;
    private int comment_num;
    private Bottom_adEntity bottom_ad;
    private List<String> images;
    /**
     * Uses the same CommentInfo type as the comment code, so its nested sub_comment_list applies
     * here too.
     */
    private List<CommentInfo> comment_lists;
    private List<GoddessInfo> goddess_lists;

    private int play_status;

    public int getPlay_status() {
        return play_status;
    }

    public List<GoddessInfo> getGoddess_lists() {
        return goddess_lists;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing ImageInfoData.
     */
    public class GoddessInfo {

        private int user_id;
        private String nickname;
        private String avatar;
        private String per_sign;

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPer_sign() {
            return per_sign;
        }
    }

    /**
     * Fields and getters are interleaved. Each of the seven fields, url, jump_id, jump_type,
     * title, showtime, images and type, has one getter and no setter.
     */
    public class Bottom_adEntity {

        private String url;
        private String jump_id;

        public String getJump_id() {
            return jump_id;
        }

        public int getJump_type() {
            return jump_type;
        }

        private int jump_type;
        private String title;
        private int showtime;
        private String images;

        public String getUrl() {
            return url;
        }

        public int getType() {
            return type;
        }

        private int type;

        public String getTitle() {
            return title;
        }

        public int getShowtime() {
            return showtime;
        }

        public String getImages() {
            return images;
        }
    }

    public String getImage_num() {
        return image_num;
    }

    public List<String> getImages() {
        return images;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public int getComment_num() {
        return comment_num;
    }

    public List<CommentInfo> getComment_lists() {
        return comment_lists;
    }

    public Bottom_adEntity getBottom_ad() {
        return bottom_ad;
    }

    public void setImage_num(String image_num) {
        this.image_num = image_num;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public void setComment_lists(List<CommentInfo> comment_lists) {
        this.comment_lists = comment_lists;
    }
}
