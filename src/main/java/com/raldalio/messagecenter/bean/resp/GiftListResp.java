/*
 * Everything the gift panel receives from getGiftInfoList. That is a balance text, the user's
 * grade with user_current_exp and user_level_exp, the gift tabs, the banners and the gifts in the
 * user's bag. The bag list is the only field with a setter.
 */
package com.raldalio.messagecenter.bean.resp;

import com.raldalio.messagecenter.bean.AvchatGiftData;
import com.raldalio.messagecenter.bean.AvchatGitBannerData;

import java.util.List;

/**
 * 礼物面板：分类、横幅、余额和等级进度
 */
public class GiftListResp {
    private String balance_text;
    private int user_current_exp;
    private int user_level_exp;
    private int user_grade;
    private List<GiftTabBean> gift_lists;
    private List<AvchatGitBannerData> banner;
    private List<AvchatGiftData> user_bag_gift_lists;

    public String getBalance_text() {
        return balance_text;
    }

    public int getUser_current_exp() {
        return user_current_exp;
    }

    public int getUser_level_exp() {
        return user_level_exp;
    }

    public int getUser_grade() {
        return user_grade;
    }

    public List<GiftTabBean> getGift_lists() {
        return gift_lists;
    }

    public List<AvchatGitBannerData> getBanner() {
        return banner;
    }

    public List<AvchatGiftData> getUser_bag_gift_lists() {
        return user_bag_gift_lists;
    }

    /**
     * Replaces the bag list in place; all other fields stay as received.
     */
    public void setUser_bag_gift_lists(List<AvchatGiftData> user_bag_gift_lists) {
        this.user_bag_gift_lists = user_bag_gift_lists;
    }
}
