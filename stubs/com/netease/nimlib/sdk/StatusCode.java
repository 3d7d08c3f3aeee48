// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.StatusCode (not served with this API): the login state
// reported to AuthServiceObserver.observeOnlineStatus, with the helpers the SDK's own code asks.
package com.netease.nimlib.sdk;

public enum StatusCode {
    INVALID, UNLOGIN, NET_BROKEN, CONNECTING, LOGINING, SYNCING, LOGINED, KICKOUT, KICK_BY_OTHER_CLIENT,
    FORBIDDEN, VER_ERROR, PWD_ERROR;

    private String desc;

    /** The state a login answer code leads to. */
    public static StatusCode statusOfResCode(int code) {
        switch (code) {
            case 200:
                return LOGINED;
            case 302:
            case 404:
                return PWD_ERROR;
            case 417:
                return KICKOUT;
            case 422:
                return FORBIDDEN;
            case 317:
                return VER_ERROR;
            default:
                return UNLOGIN;
        }
    }

    /** True while not logged in and the SDK may log in again by itself. */
    public boolean shouldReLogin() {
        return this == UNLOGIN || this == NET_BROKEN;
    }

    /** True for the end states after which the SDK does not log in again by itself. */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == KICK_BY_OTHER_CLIENT || this == FORBIDDEN || this == PWD_ERROR
                || this == VER_ERROR;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
