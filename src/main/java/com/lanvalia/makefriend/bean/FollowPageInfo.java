/*
 * Holds one response made of three lists: followed and recommended entries as LiveInfoBean, and
 * dynamic entries of the user dynamic-data type. The getters and setters only return or replace
 * the list references, and any list never assigned stays null.
 */
package com.lanvalia.makefriend.bean;

import com.zalvotix.usermanager.model.GetUserDynamicDataRespBean;

import java.util.List;

/**
 * 直播返回实体类
 */
public class FollowPageInfo {
    private List<LiveInfoBean> follow_lists;

    private List<LiveInfoBean> recommand_list;

    private List<GetUserDynamicDataRespBean.UserDynamicData> dynamic_list;

    public List<GetUserDynamicDataRespBean.UserDynamicData> getDynamic_list() {
        return dynamic_list;
    }

    public List<LiveInfoBean> getFollow_lists() {
        return follow_lists;
    }

    public List<LiveInfoBean> getRecommand_list() {
        return recommand_list;
    }

    public void setDynamic_list(List<GetUserDynamicDataRespBean.UserDynamicData> dynamic_list) {
        this.dynamic_list = dynamic_list;
    }

    public void setFollow_lists(List<LiveInfoBean> follow_lists) {
        this.follow_lists = follow_lists;
    }

    public void setRecommand_list(List<LiveInfoBean> recommand_list) {
        this.recommand_list = recommand_list;
    }
}
