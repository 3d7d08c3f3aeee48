/*
 * Holds a gift bag's prize list; with no setter, prize_list stays null unless set reflectively.
 */
package com.zenrivio.agora.bean;

import java.util.List;

public class GiftBagBean {

    private List<MagicCardBean> prize_list;

    public List<MagicCardBean> getPrize_list() {
        return prize_list;
    }
}
