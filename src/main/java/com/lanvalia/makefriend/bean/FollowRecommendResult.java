/*
 * Wraps a single list of LiveInfoBean entries, which stays null unless assigned.
 */
package com.lanvalia.makefriend.bean;

import java.util.List;

public class FollowRecommendResult {
    List<LiveInfoBean> lists;

    public List<LiveInfoBean> getLists() {
        return lists;
    }

    public void setLists(List<LiveInfoBean> lists) {
        this.lists = lists;
    }
}
