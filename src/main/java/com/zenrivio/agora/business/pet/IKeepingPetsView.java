package com.zenrivio.agora.business.pet;

import com.zenrivio.agora.business.pet.bean.FeedFoodBean;
import com.zenrivio.agora.business.pet.bean.PetsInfoBean;
import com.zenrivio.agora.business.pet.bean.PetsMainInfoResp;
import com.mivomex.base.mvp.BaseView;

import java.util.List;

/**
 * What the pet screen shows for its presenter.
 */
public interface IKeepingPetsView extends BaseView {

    void showPetsMainInfo(PetsMainInfoResp petsMainInfo);

    /** updateFood true also resets the food and amount pickers to the pet's first entries. */
    void showPetInfo(PetsInfoBean currentPet, int updateBalance, boolean updateFood);

    /** Gifts a feeding brought out, shown as bubbles. */
    void enqueueFeeds(List<FeedFoodBean> feedsList);

    void playPrizeSvg(String prizeSvgUrl);
}
