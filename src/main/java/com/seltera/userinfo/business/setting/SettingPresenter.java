/*
 * Presenter contract for the settings screen: load data, toggle contact status, check version, log
 * out, resume.
 */
package com.seltera.userinfo.business.setting;

import com.mivomex.base.mvp.BasePresenter;

public interface SettingPresenter extends BasePresenter {
    void loadUserData();

    void changeContactStatus(boolean status);

    void checkVersion();

    void logout();

    void onResume();
}
