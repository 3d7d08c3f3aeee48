/*
 * Read-only PK message with no setters, so its fields are set either by one of its two
 * field-setting constructors or from outside by reflection. Serializable in the default form; each
 * constructor fills a different subset of fields and leaves the rest at 0 or null.
 */
package com.zenrivio.agora.bean;

import java.io.Serializable;

/**
 * A PK invite or match as the room's messages carry it: the inviting anchor (uid, avatar, nickname),
 * the invited one (pk_), the room ids, the answer, and the refuse terms the invited anchor sees.
 */
public class PKMessageBean implements Serializable {
    private String uid;
    private int response;
    private int pkId;
    private String nickname;
    private String avatar;
    private String roomid;
    private String pk_roomid;
    private String pk_avatar;
    private String pk_nickname;
    private int match_type;
    private int same_level;
    private int refuse_switch;
    private int refuse_fee;
    private int refuse_free_times;

    /**
     * Leaves every field at 0 or null so that the object can be filled from outside.
     */
    public PKMessageBean() {
    }

    /**
     * Fills only the two anchors' identities; pkId, response, the room ids and all refuse terms
     * stay 0 or null, e.g. new PKMessageBean("7", a, n, pa, pn).getPkId() returns 0.
     */
    public PKMessageBean(String uid, String avatar, String nickname, String pk_avatar, String pk_nickname) {
        this.uid = uid;
        this.avatar = avatar;
        this.nickname = nickname;
        this.pk_avatar = pk_avatar;
        this.pk_nickname = pk_nickname;
    }

    /**
     * Fills the invite and its refuse terms but not uid, the room ids or any pk_ field, so
     * getPk_nickname() returns null on an object built here.
     */
    public PKMessageBean(int pkId, String avatar, String nickname, int match_type, int same_level, int refuse_switch,
                         int refuse_fee, int refuse_free_times) {
        this.pkId = pkId;
        this.avatar = avatar;
        this.nickname = nickname;
        this.match_type = match_type;
        this.same_level = same_level;
        this.refuse_switch = refuse_switch;
        this.refuse_fee = refuse_fee;
        this.refuse_free_times = refuse_free_times;
    }

    public String getUid() {
        return uid;
    }

    public int getResponse() {
        return response;
    }

    public int getPkId() {
        return pkId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getPk_roomid() {
        return pk_roomid;
    }

    public String getPk_avatar() {
        return pk_avatar;
    }

    public String getPk_nickname() {
        return pk_nickname;
    }

    public int getMatch_type() {
        return match_type;
    }

    public int getSame_level() {
        return same_level;
    }

    public int getRefuse_switch() {
        return refuse_switch;
    }

    public int getRefuse_fee() {
        return refuse_fee;
    }

    public int getRefuse_free_times() {
        return refuse_free_times;
    }
}
