package com.seltera.userinfo.business.index.model;

public class UserStatus {
    private UserInfo user;
    private boolean online;

    public UserStatus(UserInfo user, boolean online) {
        this.user = user;
        this.online = online;
    }

    public UserInfo getUser() {
        return user;
    }

    public boolean isOnline() {
        return online;
    }
}
