package com.zenrivio.agora.bean;

/**
 * Reply data of a LiveApi call (the fields its readers use).
 */
public class LiveManagerInfo {
    private String avatar;
    private String nickname;
    private String uid;
    private int user_grade;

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
