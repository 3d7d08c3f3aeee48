/*
 * Declares a BaseView callback that receives an EditUserData to display.
 */
package com.seltera.userinfo.business.child.editmydata;

import com.mivomex.base.mvp.BaseView;
import com.seltera.userinfo.bean.EditUserData;

/**
 * 描述：更新userData UI
 */
public interface UserDataView extends BaseView {
    public void showUserData(EditUserData userData);
}
