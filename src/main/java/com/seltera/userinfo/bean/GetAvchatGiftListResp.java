package com.seltera.userinfo.bean;

import com.raldalio.messagecenter.bean.AvchatGiftData;

import java.util.List;

/** Response data of the user API (field names as the server sends them). */
public class GetAvchatGiftListResp {
    private List<AvchatGiftData> user_bag_gift_lists;

    public List<AvchatGiftData> getUser_bag_gift_lists() {
        return user_bag_gift_lists;
    }
}
