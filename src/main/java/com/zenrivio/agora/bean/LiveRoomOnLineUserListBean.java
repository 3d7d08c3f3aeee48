package com.zenrivio.agora.bean;

/**
 * Reply data of a LiveApi call (the fields its readers use).
 */
public class LiveRoomOnLineUserListBean {
    private java.util.List<LiveRoomOnlineUserBean> guardian_list;
    private java.util.List<LiveRoomOnlineUserBean> watch_list;

    public java.util.List<LiveRoomOnlineUserBean> getGuardian_list() {
        return guardian_list;
    }

    public java.util.List<LiveRoomOnlineUserBean> getWatch_list() {
        return watch_list;
    }
}
