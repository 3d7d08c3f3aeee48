/*
 * Screen contract driven by IndexPresenterImpl: init loading and failure, user and level data, the
 * function list and the do-not-disturb toggle.
 */
package com.seltera.userinfo.business.index;

import com.mivomex.base.mvp.BaseView;
import com.zalvotix.usermanager.model.UserInfoIndexData;
import com.seltera.userinfo.business.index.model.UserStatus;

import java.util.List;

public interface IndexView extends BaseView {
    /**
     * 请求数据失败，显示失败页面
     */
    void showInitFailedView(String errorMsg);

    /**
     * 请求数据中，显示加载
     */
    void showInitLoadingView();

    /**
     * 关闭加载
     */
    void hideInitLoadingView();

    /**
     * 显示功能集合
     */
    void showFunctions(List<UserStatus> items);

    /**
     * 设置勿扰图标
     */
    void setNoDisturbState(boolean enabled);

    /**
     * 显示用户信息
     */
    void showUserInfo(UserInfoIndexData item);

    /**
     * Called once the level request returns, before showUserInfo in each load.
     */
    void showUserLevel(UserLevelInfo levelInfo);

    /**
     * Invoked on the main thread when a RefreshHintEvent is posted.
     */
    void hintWindow();

}
