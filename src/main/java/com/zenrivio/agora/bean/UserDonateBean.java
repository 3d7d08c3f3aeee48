package com.zenrivio.agora.bean;

/**
 * Part of a LiveApi reply bean. Holds the fields its readers use.
 */
public class UserDonateBean {
    private int anchor_gold;
    private String avatar;
    private String nickname;
    private String uid;
    private int user_grade;

    public int getAnchor_gold() {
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
}
