/*
 * Search result held as three LiveInfoBean lists, foot, recommend and rank, plus rank_url. Each
 * has a plain getter and setter that store and return the reference as given, and anything never
 * assigned stays null.
 */
package com.lanvalia.makefriend.bean;

import java.util.List;

/**
 * 搜索结果 对象
 */
public class SearchResult {

    private String rank_url;
    private List<LiveInfoBean> foot;
    private List<LiveInfoBean> recommend;
    private List<LiveInfoBean> rank;

    public List<LiveInfoBean> getFoot() {
        return foot;
    }

    public List<LiveInfoBean> getRank() {
        return rank;
    }

    public String getRank_url() {
        return rank_url;
    }

    public List<LiveInfoBean> getRecommend() {
        return recommend;
    }

    public void setFoot(List<LiveInfoBean> foot) {
        this.foot = foot;
    }

    public void setRank(List<LiveInfoBean> rank) {
        this.rank = rank;
    }

    public void setRank_url(String rank_url) {
        this.rank_url = rank_url;
    }

    public void setRecommend(List<LiveInfoBean> recommend) {
        this.recommend = recommend;
    }
}
