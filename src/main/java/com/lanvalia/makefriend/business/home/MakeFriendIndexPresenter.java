/*
 * Presenter contract for the home tab screen: builds tabs from a bean and receives visibility
 * changes.
 */
package com.lanvalia.makefriend.business.home;

import com.mivomex.base.mvp.BasePresenter;
import com.zalvotix.usermanager.model.AppTabItemBean;

/**
 * 首页
 */

public interface MakeFriendIndexPresenter extends BasePresenter {
    void loadTabs(AppTabItemBean tabItemBean);

    void onFragmentVisibilityChanged(boolean isHidden);

}
