package com.zenrivio.agora.bean;

/**
 * Reply data of a LiveApi call (the fields its readers use).
 */
public class UserBlackInfo {
    private String avatar;
    private String nickname;
    private int user_grade;
    private String user_id;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getUser_grade() {
        return user_grade;
    }

    public String getUser_id() {
        return user_id;
    }
}
