package com.zenrivio.agora.event;

/**
 * Posted when an invite has made a PK: carries its id to the PK arena.
 */
public class PKDialogPKIdEvent {
    private final int pkId;

    public PKDialogPKIdEvent(int pkId) {
        this.pkId = pkId;
    }

    public int getPkId() {
        return pkId;
    }
}
