/*
 * Actions a card screen asks of its presenter: load the list, then redeem, buy, draw or gift a
 * card by type and version.
 */
package com.zenrivio.agora.business.p2p.game.MagicCard;

import com.mivomex.base.mvp.BasePresenter;

public interface MagicCardPresenter extends BasePresenter {

    public abstract void loadCardList() ;

    void redeemCard(int type,String version);

    void buyCard(int type,String version);

    void drawCard(int type,String version);

    void giftCard(int type,String version, String uid,int position);


}
