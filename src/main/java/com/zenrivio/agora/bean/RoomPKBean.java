/*
 * State of a running PK in which each measure is given twice: unprefixed fields for one side and
 * pk_-prefixed ones for the other (avatar/pk_avatar, fighting/pk_fighting, donor/pk_donor,
 * uid/pk_uid), plus self_pk_level and rival_pk_level. It is Serializable, and so are its nested
 * PKLevelInfoBean and LiveRoomUserListInfo types, which default serialization of the whole object
 * needs.
 */
package com.zenrivio.agora.bean;

/**
 * Part of a LiveApi reply bean. Holds the fields its readers use.
 */
public class RoomPKBean implements java.io.Serializable {
    private String avatar;
    private int baoji;
    private String baoji_msg;
    private String buff;
    private int count_down;
    /**
     * Not initialised, unlike RoomPKUpdateBean.donors, so getDonor() and getPk_donor() can return
     * null and need a check before iterating.
     */
    private java.util.List<LiveRoomUserListInfo> donor;
    private int duration;
    private int fighting;
    private int mvp;
    private String mvp_avatar;
    private String nickname;
    private int pkId;
    private String pk_avatar;
    private java.util.List<LiveRoomUserListInfo> pk_donor;
    private int pk_fighting;
    private int pk_mask;
    private String pk_nickname;
    private int pk_type;
    private String pk_uid;
    /**
     * The same level type that RoomPKResultBean carries after a PK, so both level views are read
     * the same way.
     */
    private PKLevelInfoBean rival_pk_level;
    private PKLevelInfoBean self_pk_level;
    private int stage;
    private String uid;
    /**
     * An int, while uid and pk_uid are Strings: to see whether the first side won, uid "1024" must
     * be parsed to 1024 before it is compared with win_uid.
     */
    private int win_uid;

    public String getAvatar() {
        return avatar;
    }

    public int getBaoji() {
        return baoji;
    }

    public String getBaoji_msg() {
        return baoji_msg;
    }

    public String getBuff() {
        return buff;
    }

    public int getCount_down() {
        return count_down;
    }

    public java.util.List<LiveRoomUserListInfo> getDonor() {
        return donor;
    }

    public int getDuration() {
        return duration;
    }

    public int getFighting() {
        return fighting;
    }

    public int getMvp() {
        return mvp;
    }

    public String getMvp_avatar() {
        return mvp_avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPkId() {
        return pkId;
    }

    public String getPk_avatar() {
        return pk_avatar;
    }

    public java.util.List<LiveRoomUserListInfo> getPk_donor() {
        return pk_donor;
    }

    public int getPk_fighting() {
        return pk_fighting;
    }

    public int getPk_mask() {
        return pk_mask;
    }

    public String getPk_nickname() {
        return pk_nickname;
    }

    public int getPk_type() {
        return pk_type;
    }

    public String getPk_uid() {
        return pk_uid;
    }

    public PKLevelInfoBean getRival_pk_level() {
        return rival_pk_level;
    }

    public PKLevelInfoBean getSelf_pk_level() {
        return self_pk_level;
    }

    public int getStage() {
        return stage;
    }

    public String getUid() {
        return uid;
    }

    public int getWin_uid() {
        return win_uid;
    }
}
