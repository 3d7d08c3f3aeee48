package com.zenrivio.agora.bean;

import java.util.List;

/**
 * The answer of a turntable draw: the balance after it and the prizes won.
 */
public class RewardGiftResp {
    private int balance;
    private List<MagicCardBean> list;

    public int getBalance() {
        return balance;
    }

    public List<MagicCardBean> getList() {
        return list;
    }
}
