/*
 * Mutable data holder for a festival-style display with a left user and a right user, titles,
 * images, an animation name with a repeat count, a duration and a scale. The two users are
 * UserInfoBean instances, each carrying a nickname, an avatar and a uid. Some fields have getters
 * and setters. Animation, animation_times, icon, iconBorder and uid have getters only, so nothing
 * in this class ever assigns them.
 */
package com.mivomex.base.bean;

public class YRCommonFestivalBean {

    private String backgroundImg;
    private String desc;
    private int duration;
    private String leftTitle;
    private UserInfoBean leftUser;
    private String middleIcon;
    private String rightTitle;
    private UserInfoBean rightUser;
    private String animation;
    private int animation_times;
    /**
     * Held as a double, unlike the other numeric fields, which are ints.
     */
    private double scale;
    private String titleImg;
    private String icon;
    private String iconBorder;
    /**
     * The uid is a String here, not an int as in CommentInfo.
     */
    private String uid;

    public String getAnimation() {
        return animation;
    }

    public int getAnimation_times() {
        return animation_times;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public String getDesc() {
        return desc;
    }

    public int getDuration() {
        return duration;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconBorder() {
        return iconBorder;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public UserInfoBean getLeftUser() {
        return leftUser;
    }

    public String getMiddleIcon() {
        return middleIcon;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public UserInfoBean getRightUser() {
        return rightUser;
    }

    public double getScale() {
        return scale;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public String getUid() {
        return uid;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public void setLeftUser(UserInfoBean leftUser) {
        this.leftUser = leftUser;
    }

    public void setMiddleIcon(String middleIcon) {
        this.middleIcon = middleIcon;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public void setRightUser(UserInfoBean rightUser) {
        this.rightUser = rightUser;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }


    /**
     * Static nested holder, so it can be created without an outer instance. Its only constructor
     * takes all three values (any of them may be null), so there is no no-argument constructor;
     * the setters can change the values later.
     */
    public static class UserInfoBean {

        private String nickname;
        private String avatar;
        private String uid;

        public UserInfoBean(String nickname, String avatar, String uid) {
            this.nickname = nickname;
            this.avatar = avatar;
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
