/*
 * Callbacks the presenter uses to drive the screen: toggle the initial loading indicator, show
 * loaded trends, or show the empty state.
 */
package com.seltera.userinfo.business.personalcenter.fragment.dynamiclist;

import com.mivomex.base.mvp.BaseView;
import com.zalvotix.usermanager.model.GetUserDynamicDataRespBean;

import java.util.List;

public interface TrendListView extends BaseView {
    void showInitLoadingView();

    void hideInitLoadingView();

    void showTrendList(List<GetUserDynamicDataRespBean.UserDynamicData> dynamicData);

    void showDataEmpty();
}
