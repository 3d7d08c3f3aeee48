/*
 * Reply to postSendGift: the new balance as a string, the user's grade and its two experience
 * values, and a gift id with a count. The view's updateList takes this whole bean.
 */
package com.raldalio.messagecenter.bean.resp;

/**
 * 送礼结果：新余额、等级进度和背包里该礼物的剩余数
 */
public class SendGiftResp {
    private String balance;
    private int user_current_exp;
    private int user_level_exp;
    private int user_grade;
    private int gift_id;
    private int gift_num;

    public String getBalance() {
        return balance;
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

    public int getGift_id() {
        return gift_id;
    }

    public int getGift_num() {
        return gift_num;
    }
}
