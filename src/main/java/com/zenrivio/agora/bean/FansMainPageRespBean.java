package com.zenrivio.agora.bean;

/**
 * Carries the figures for a fan-club main page: rank, names, familiarity, fan count, avatar data,
 * h5_url and user_guardian. They are exposed through getters only, so other classes cannot change
 * them through Java calls. The ints default to 0 and the strings to null when not filled.
 */
public class FansMainPageRespBean {

    private int club_rank;//CP榜排名
    private String anchor_id;
    private String club_name;//CP会名称
    private String h5_url;
    private int familiarity;//亲密度
    private int fans_count;//粉丝数量
    private String avatar;
    private String short_name;
    private String avatar_frame;
    private int user_guardian;

    public String getAnchor_id() {
        return anchor_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_frame() {
        return avatar_frame;
    }

    public String getClub_name() {
        return club_name;
    }

    public int getClub_rank() {
        return club_rank;
    }

    public int getFamiliarity() {
        return familiarity;
    }

    public int getFans_count() {
        return fans_count;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getShort_name() {
        return short_name;
    }

    public int getUser_guardian() {
        return user_guardian;
    }
}
