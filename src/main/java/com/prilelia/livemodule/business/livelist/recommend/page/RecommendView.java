/*
 * Screen callbacks that RecommendPresenterImpl drives on the main thread. They cover loading and
 * failure views for the first load, showData and showDataEmpty for full lists, finishRefresh for
 * pull refresh, and load-more states with appended rows.
 */
package com.prilelia.livemodule.business.livelist.recommend.page;

import com.mivomex.base.mvp.BaseView;
import com.prilelia.livemodule.bean.GetRecommendListRespBean;

import java.util.ArrayList;

public interface RecommendView extends BaseView {

    public void showData(GetRecommendListRespBean bean);

    public void showByAddMoreList(ArrayList<GetRecommendListRespBean.LiveInfoBean> beans);

    public void showInitLoadingView();

    public void hideInitLoadingView();

    public void showInitFailedView(String msg);

    public void showLoadMoreComplete();

    public void showLoadMoreFailed();

    public void showLoadMoreEnd();

    public void finishRefresh();

    public void showDataEmpty();
}
