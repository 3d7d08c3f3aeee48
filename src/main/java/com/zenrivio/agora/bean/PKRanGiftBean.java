package com.zenrivio.agora.bean;

/**
 * A PK buff or fog event of a room message: its kind (pk_mask), buff and how long it lasts.
 */
public class PKRanGiftBean {
    private String buff;
    private int duration;
    private int pk_mask;

    public String getBuff() {
        return buff;
    }

    public int getDuration() {
        return duration;
    }

    public int getPk_mask() {
        return pk_mask;
    }
}
