/*
 * MVP contract for sending or requesting a gift; each presenter call also passes isLookRE. The
 * presenter loads the gift list and sends a gift by id, count, conversation id and theme id. The
 * view shows the panel from a GiftListResp, applies a SendGiftResp, and shows loading, failure,
 * empty, price, toast and level states.
 */
package com.raldalio.messagecenter.common.gift.send;

import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.BaseView;
import com.raldalio.messagecenter.bean.resp.GiftListResp;
import com.raldalio.messagecenter.bean.resp.SendGiftResp;

public interface SendRequestGiftContract {
    interface Presenter extends BasePresenter {
        void init(boolean isLookRE);

        void getGiftList(boolean isLookRE);

        void sendRequestGift(int giftId, int count, String conversationId, String themeId, boolean isLookRE);
    }

    interface View extends BaseView {
        void showGiftListInfo(GiftListResp giftListResps);

        void updateList(SendGiftResp bean);

        void setBtnSendImageRes(int currentRes);

        void showInitLoadingView();

        void showInitFailedView(String msg);

        void showEmptyView();

        void hideInitLoadingView();

        void showTextPrice(String price);

        void showToastMessage(String toastMessage);

        void showLevel(int userCurrentExp, int userLevelExp, int grade);
    }
}
