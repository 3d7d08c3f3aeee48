/*
 * Callbacks the settings presenter uses to show loaded user data and to confirm a contact-setting
 * change.
 */
package com.seltera.userinfo.business.setting;

import com.mivomex.base.mvp.BaseView;
import com.seltera.userinfo.bean.UserDataBean;

public interface SettingView extends BaseView {

    void showUserData(UserDataBean userDataBean);

    void onContactStatusChanged(boolean isSwitch);
}
