/*
 * MVP contract for the message tab. The presenter sets up, reloads and deletes conversations. The
 * view shows loading, the floating-window tip, the header modules, the banner and the conversation
 * list.
 */
package com.raldalio.messagecenter.business.message;

import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.BaseView;
import com.raldalio.messagecenter.bean.IMChatMsgBean;
import com.raldalio.messagecenter.bean.LiveRoomBannerBean;
import com.raldalio.messagecenter.bean.MsgCenterHeaderBean;

import java.util.List;

public interface MsgCenterContract {
    interface Presenter extends BasePresenter {
        void init();

        void refreshData();

        /**
         * position indexes the list last passed to showMsgList; MsgCenterPresenter ignores
         * out-of-range values.
         */
        void deleteItemByPosition(int position);
    }

    interface View extends BaseView {
        void setVisibleOpenFloatWindowTip(boolean show);

        void showInitLoading();

        void hideInitLoading();

        void hintWindow();

        void showHeaderModule(List<MsgCenterHeaderBean> headerBeanList);

        void showBanner(LiveRoomBannerBean liveRoomBannerBean);

        void refreshHeaderModule(MsgCenterHeaderBean header);

        void showMsgList(List<IMChatMsgBean> msgList);
    }
}
