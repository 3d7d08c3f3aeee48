/*
 * A pair of a FunctionType and an online flag, both set only in the constructor and afterwards
 * only read through getters.
 */
package com.seltera.userinfo.business.index.model;

public class UserStatus {
    private FunctionType user;
    private boolean online;

    public UserStatus(FunctionType user, boolean online) {
        this.user = user;
        this.online = online;
    }

    public FunctionType getUser() {
        return user;
    }

    public boolean isOnline() {
        return online;
    }
}
