package com.zenrivio.agora.bean;

/**
 * Holds one row of a fan-club ranking, exposed only through getters. rank_no and the other ints
 * read 0 when never filled, so 0 cannot be told apart from an absent rank.
 */
public class FansRankInfoBean {

    private int fans_count;//粉丝数量
    private String short_name;//CP会名称
    private int rank_no;
    private String avatar;
    private String club_name;
    private int familiarity;

    public String getAvatar() {
        return avatar;
    }

    public String getClub_name() {
        return club_name;
    }

    public int getFamiliarity() {
        return familiarity;
    }

    public int getFans_count() {
        return fans_count;
    }

    public int getRank_no() {
        return rank_no;
    }

    public String getShort_name() {
        return short_name;
    }
}
