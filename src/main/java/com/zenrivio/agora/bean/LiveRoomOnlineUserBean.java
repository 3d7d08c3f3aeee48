package com.zenrivio.agora.bean;

/**
 * One user of a room's audience list: the user, their level, and as a guardian the guard tier's
 * icon and short name (user_guardian non-zero).
 */
public class LiveRoomOnlineUserBean {
    private String uid;
    private String nickname;
    private String avatar;
    private int user_grade;
    private int user_guardian;
    private String icon;
    private String name;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getUser_grade() {
        return user_grade;
    }

    public int getUser_guardian() {
        return user_guardian;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
