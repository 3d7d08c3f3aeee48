package com.zenrivio.agora.event;

/**
 * Posted when the anchor changed whether PK invites are allowed (1 allowed, 2 refused).
 */
public class PKFlagChangeEvent {
    private final int flag;

    public PKFlagChangeEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
