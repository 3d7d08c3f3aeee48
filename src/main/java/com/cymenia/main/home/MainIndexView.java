/*
 * Screen-side callbacks for the main index page. They cover the no-disturb cover, the main layout
 * and bottom tabs, the update and message dialogs, the network-error and init loading or failure
 * states, the recommend and goddess lists, and the unread count. CoverView receives an
 * implementation of this interface together with a MainIndexPresenter, so presenter and view are
 * wired up in pairs.
 */
package com.cymenia.main.home;

import com.cymenia.main.bean.HelloGoddessRespBean;
import com.cymenia.main.bean.MainIndexBottomTabSettingBean;
import com.cymenia.main.bean.WonderfulRecommendBean;
import com.mivomex.base.bean.UpdateAppInfoRespBean;
import com.mivomex.base.mvp.BaseView;

import java.util.List;

public interface MainIndexView extends BaseView {

    boolean isStateSaved();

    void showNoDisturbCover();

    void dismissNoDisturbView();

    void showMainLayout();

    void updateTab(MainIndexBottomTabSettingBean.AppTabListInfo tabInfo);

    void showUpdateDialog(UpdateAppInfoRespBean appInfoRespBean);

    void selectTab(int index);

    void showMessageDialog(String title, String message);

    void dismissAllDialogs();

    void showNetworkError();

    void hideNetworkError();

    void showRecommendList(List<WonderfulRecommendBean> recommendBeanList);

    void hideRecommendList();

    void showGoddessList(List<HelloGoddessRespBean.DataBean> goddessBeanList);

    void setUnreadCount(int unreadCount);

    void refreshTabs();

    void showInitFailedView(String errorInfo);

    void showInitLoadingView();

    void hideInitLoadingView();

}
