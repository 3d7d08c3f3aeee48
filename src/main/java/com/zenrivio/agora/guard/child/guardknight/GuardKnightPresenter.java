/*
 * Declares the two calls the guard-knight screen makes: loading the club tiers and joining one
 * tier with a chosen price.
 */
package com.zenrivio.agora.guard.child.guardknight;

import com.mivomex.base.mvp.BasePresenter;

public interface GuardKnightPresenter extends BasePresenter {

    void loadClubs(String anchorUid);

    void joinClub(String anchorId, int clubId, int priceId, int joinType);

}
