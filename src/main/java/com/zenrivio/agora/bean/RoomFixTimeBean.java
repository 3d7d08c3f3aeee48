package com.zenrivio.agora.bean;

/**
 * A PK time fix of a room message: the countdown left.
 */
public class RoomFixTimeBean {
    private int count_down;

    public int getCount_down() {
        return count_down;
    }
}
