package com.zenrivio.agora.bean;

/**
 * A pet status push of a live room (status 1 = rampage running). roomid is the room it happened
 * in, from_roomid the room it was started from.
 */
public class LiveRoomPetStatusBean {
    private String roomid;
    private String from_roomid;
    private int status;

    public String getRoomid() {
        return roomid;
    }

    public String getFrom_roomid() {
        return from_roomid;
    }

    public int getStatus() {
        return status;
    }
}
