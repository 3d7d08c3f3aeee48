package com.seltera.userinfo.bean;

import java.util.List;

/** Response data of the user API (field names as the server sends them). */
public class UserItemData {
    private String user_id;
    private String record_id;
    private int online_status;
    private String nickname;
    private String avatar;

    public String getUser_id() {
        return user_id;
    }

    public String getRecord_id() {
        return record_id;
    }

    public int getOnline_status() {
        return online_status;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
