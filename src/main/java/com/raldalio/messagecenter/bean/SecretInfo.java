/*
 * One entry of the secret list as the server sends it: user id, profile fields, online status,
 * last login time, a rice level and the yunxin_accid.
 */
package com.raldalio.messagecenter.bean;

/**
 * 密友列表的一项
 */
public class SecretInfo {
    private int uid;
    private String nickname;
    private String avatar;
    private int user_grade;
    private int online_status;
    private String last_login_time;
    private int rice_level;
    private String yunxin_accid;

    public int getUid() {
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

    public int getOnline_status() {
        return online_status;
    }

    public String getLast_login_time() {
        return last_login_time;
    }

    /**
     * True for any nonzero rice_level, negative values included; only 0 gives false.
     */
    public boolean isRice() {
        return rice_level != 0;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
    }
}
