/*
 * Callbacks a presenter uses to drive a nearby-user list screen: full-screen loading, empty and
 * error states, pull-to-refresh completion, and replacing or appending rows while paging.
 */
package com.dalronor.privatemodule.business.contract;

import com.mivomex.base.mvp.BaseView;

import com.dalronor.privatemodule.business.nearby.view.NearbyUserInfo;

import java.util.ArrayList;

public interface NearbyView extends BaseView {

    void showLoading();

    //列表为空时调用
    void hideLoading();

    void showContent();

    void showError(String message);

    void finishRefresh();

    void showNoMoreData();

    //设置数据
    void setData(ArrayList<NearbyUserInfo> list);

    //追加数据
    void appendData(ArrayList<NearbyUserInfo> list);

    //加載更多完成
    void finishLoadMore();

    //加载更多错误时
    void onLoadMoreFailed();
}
