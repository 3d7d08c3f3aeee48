package com.zenrivio.agora.bean;

/**
 * Reply data of a LiveApi call (the fields its readers use).
 */
public class LiveRoomUserListInfo implements java.io.Serializable {
    private String avatar;
    private int coin;
    private String nickname;
    private int uid;
    private int user_grade;

    public String getAvatar() {
        return avatar;
    }

    public int getCoin() {
        return coin;
    }

    public String getNickname() {
        return nickname;
    }

    public int getUid() {
        return uid;
    }

    public int getUser_grade() {
        return user_grade;
    }
}
