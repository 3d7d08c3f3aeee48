package com.seltera.userinfo.bean;

import java.util.List;

/** Response data of the user API (field names as the server sends them). */
public class GetUserItemDataResp {
    private List<UserItemData> user_lists;
    private List<LiveInfoBean> recommend_lists;

    public List<UserItemData> getUser_lists() {
        return user_lists;
    }

    public List<LiveInfoBean> getRecommend_lists() {
        return recommend_lists;
    }
}
