/*
 * Callbacks the card presenter drives: summary info, the list, per-position card refresh and flip,
 * an all-collected state, an update notice and error text.
 */
package com.zenrivio.agora.business.p2p.game.MagicCard;

import com.zenrivio.agora.bean.MagicCardMainResp;
import com.mivomex.base.mvp.BaseView;

public interface MagicCardView extends BaseView {

     void showMainInfo(MagicCardMainResp resp);

     public void showCardList(MagicCardMainResp resp);

     public void showCards(MagicCardMainResp resp,int position);

     public void showCardsUpdated();

     void showCardFlip(int position);

     public void showAllCollected();

     void showError(String text);
}
