package com.zenrivio.agora.bean;

import java.util.List;

/**
 * The answer of a treasure box or turntable draw: the balance after it and the prizes won.
 */
public class TreasureGiftBean {
    private int balance;
    private List<MagicCardBean> list;

    public int getBalance() {
        return balance;
    }

    public List<MagicCardBean> getList() {
        return list;
    }
}
