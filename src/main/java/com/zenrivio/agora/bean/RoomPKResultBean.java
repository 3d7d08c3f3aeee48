package com.zenrivio.agora.bean;

/**
 * The result of a PK as the room's message carries it: the winner (0 for a draw), the MVP donor, the
 * countdown of the punishment time, the anchor allowed to ask for revenge and both PK levels after it.
 */
public class RoomPKResultBean {
    private int win_uid;
    private int mvp;
    private String mvp_avatar;
    private int count_down;
    private String revenger;
    private PKLevelInfoBean self_pk_level;
    private PKLevelInfoBean rival_pk_level;

    public int getWin_uid() {
        return win_uid;
    }

    public int getMvp() {
        return mvp;
    }

    public String getMvp_avatar() {
        return mvp_avatar;
    }

    public int getCount_down() {
        return count_down;
    }

    public String getRevenger() {
        return revenger;
    }

    public PKLevelInfoBean getSelf_pk_level() {
        return self_pk_level;
    }

    public PKLevelInfoBean getRival_pk_level() {
        return rival_pk_level;
    }
}
