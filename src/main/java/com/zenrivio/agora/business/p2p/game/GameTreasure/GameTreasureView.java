/*
 * Callbacks for a treasure game screen: show a gift at a position, show a lottery result, reset,
 * show error text, and show or hide initial loading.
 */
package com.zenrivio.agora.business.p2p.game.GameTreasure;

import com.zenrivio.agora.bean.GameTreasureLotteryBean;
import com.zenrivio.agora.bean.TreasureGiftBean;
import com.mivomex.base.mvp.BaseView;

public interface GameTreasureView extends BaseView {
    void showTreasureGift(int position, TreasureGiftBean giftBean);
    void showLotteryResult(GameTreasureLotteryBean data);
    void resetTreasureView();
     void showError(String text);
     void showInitLoading();
     void hideInitLoading();
}
