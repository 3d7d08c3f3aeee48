/*
 * Holds one donor of a broadcast as the server reply gives it. Every field is read through a
 * getter. Only the follow flag has a setter, so a list row can change its follow state after
 * parsing without the list being reloaded.
 */
package com.zenrivio.agora.bean;

/**
 * Part of a LiveApi reply bean. Holds the fields its readers use.
 */
public class UserDonateBean implements java.io.Serializable {
    private String anchor_gold;
    private String avatar;
    private String nickname;
    private String uid;
    private int user_grade;
    /**
     * UserDonateAdapter compares this with 1: a value of 1 shows the row as followed, and any
     * other value shows it as not followed.
     */
    private int is_follow;
    private int is_user;
    private String yunxin_accid;

    public String getAnchor_gold() {
        return anchor_gold;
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

    public int getUser_grade() {
        return user_grade;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getIs_user() {
        return is_user;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
    }
}
