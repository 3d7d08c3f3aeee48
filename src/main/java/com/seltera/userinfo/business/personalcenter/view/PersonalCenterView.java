/*
 * Declares the UI callbacks the personal center presenter drives: loading and refresh indicators,
 * user and contribution display, error text and bound state. Toasts come from BaseView.
 */
package com.seltera.userinfo.business.personalcenter.view;

import com.mivomex.base.mvp.BaseView;
import com.seltera.userinfo.bean.ContributionListRespBean;
import com.seltera.userinfo.business.personalcenter.bean.UserInfo;

public interface PersonalCenterView extends BaseView {

    void finishRefresh();

    void hideInitLoadingView();

    void showContributionList(ContributionListRespBean resp);

    void showUserInfo(UserInfo user);

    void showErrorMessage(String message);

    void updateBindState(boolean isBind);

    void showInitLoadingView();
}
