/*
 * Presenter contract for the fans tab: fetch club data by type, then join one club at a chosen
 * price.
 */
package com.zenrivio.agora.guard.child.lovefans;

import com.mivomex.base.mvp.BasePresenter;

public interface LoveFansPresenter extends BasePresenter {
    void loadClubInfo(String type);

    void joinClub(String anchor_id, int club_id, int priceId);
}
