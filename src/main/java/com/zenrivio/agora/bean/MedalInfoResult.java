package com.zenrivio.agora.bean;

import java.util.List;

/**
 * The gift-wall summary on a user card: how many gifts the user has lit, and the first few of them.
 */
public class MedalInfoResult {
    private int received_num;
    private List<MedalInfo> list;

    public int getReceived_num() {
        return received_num;
    }

    public List<MedalInfo> getList() {
        return list;
    }

    public static class MedalInfo {
        private String gift_icon;

        public String getGift_icon() {
            return gift_icon;
        }
    }
}
