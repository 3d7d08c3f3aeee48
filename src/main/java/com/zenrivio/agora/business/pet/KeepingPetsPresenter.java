package com.zenrivio.agora.business.pet;

import com.mivomex.base.mvp.BasePresenter;

/**
 * The pet screen's requests.
 */
public interface KeepingPetsPresenter extends BasePresenter {

    void loadPetsMainInfo(String anchorId);

    /** petType "1" feeds the anchor's pet, "2" the viewer's own; num is the amount as shown. */
    void sendFood(String petType, String anchorId, String feedId, String num);
}
