/*
 * Serializable response holding recommended videos as an ArrayList, the type that
 * DiscoverRouter.openVideoListRoute takes.
 */
package com.lorvelia.discovermodule.bean;

import com.zalvotix.usermanager.model.BaseRespBean;
import com.zalvotix.usermanager.model.RecommendVideo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetRecommendVideoRespBean extends BaseRespBean implements Serializable {

    private ArrayList<RecommendVideo> lists;

    public ArrayList<RecommendVideo> getLists() {
        return lists;
    }

    public void setLists(List<RecommendVideo> lists) {
        // Copies into a new ArrayList so later changes to the caller's list don't show here; null
        // stays null.
        this.lists = lists == null ? null : new ArrayList<>(lists);
    }

}
