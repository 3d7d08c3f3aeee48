package com.zenrivio.agora.bean;

/**
 * Reply data of a LiveApi call (the fields its readers use).
 */
public class LiveMatchUserInfo {
    private String avatar;
    private String nickname;
    private String uid;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }
}
