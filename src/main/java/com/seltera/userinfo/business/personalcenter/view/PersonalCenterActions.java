/*
 * Declares what the personal center screen asks of its presenter: loading user info and
 * contributions, sending report, appeal and feedback text, binding and unbinding, and refreshing
 * on resume.
 */
package com.seltera.userinfo.business.personalcenter.view;

import com.mivomex.base.mvp.BasePresenter;

/**
 * description: 个人中心
 *
 */

public interface PersonalCenterActions extends BasePresenter {
    // 获取用户信息
    void loadUserInfo(String userId);

    // 获取贡献列表
    void loadContributionList(String userId);

    void reportContent(int id, String content);

    void submitAppeal(String content);

    void bindPhone(String phone);

    void unbindPhone(String s);

    void submitFeedback(String s);

    void onResume();

    void refreshData();
}
