/*
 * Contract for the follow page: first load, refresh from page one, and next-page loading.
 */
package com.lanvalia.makefriend.business.home.child.focus;

import com.mivomex.base.mvp.BasePresenter;

public interface FollowPresenter extends BasePresenter {

    /**初始化*/
    void init();

    /**刷新取数据，从第一页开始*/
    void refreshData();

    /**取更多数据，当前页码+1*/
    void getMoreData();

}
