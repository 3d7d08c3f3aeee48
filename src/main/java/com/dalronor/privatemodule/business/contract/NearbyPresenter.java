/*
 * Declares the list-loading actions a nearby-user screen asks its presenter to perform.
 */
package com.dalronor.privatemodule.business.contract;

import com.mivomex.base.mvp.BasePresenter;

public interface  NearbyPresenter extends BasePresenter {
    //附近列表首次页面数据加载
    void loadFirstPage();

    //加载更多
    void loadNextPage();

    //刷新列表
    void refreshList();
}
