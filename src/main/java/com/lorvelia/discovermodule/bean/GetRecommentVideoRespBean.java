/*
 * Read-only response of recommended videos: with no setter, lists stays null unless something
 * outside these methods fills it.
 */
package com.lorvelia.discovermodule.bean;

import com.zalvotix.usermanager.model.BaseRespBean;
import com.zalvotix.usermanager.model.RecommendVideo;

import java.util.List;

public class GetRecommentVideoRespBean extends BaseRespBean {

    private List<RecommendVideo> lists;

    public List<RecommendVideo> getLists() {
        return lists;
    }
}
