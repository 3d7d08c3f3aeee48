package com.zenrivio.agora.bean;

/**
 * A sweet-breakthrough critical event of a room message: the room it happened in.
 */
public class LiveRoomSweetCritBean {
    private int live_record_id;

    public int getLive_record_id() {
        return live_record_id;
    }
}
