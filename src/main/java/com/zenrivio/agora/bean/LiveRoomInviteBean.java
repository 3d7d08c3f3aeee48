package com.zenrivio.agora.bean;

/**
 * Reply data of a LiveApi call (the fields its readers use).
 */
public class LiveRoomInviteBean {
    private int pkId;

    public int getPkId() {
        return pkId;
    }
}
