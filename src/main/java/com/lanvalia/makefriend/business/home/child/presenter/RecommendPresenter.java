package com.lanvalia.makefriend.business.home.child.presenter;

import com.mivomex.base.mvp.BasePresenter;

/**
 * 推荐页
 */
public interface RecommendPresenter extends BasePresenter {

    //初始化：banner条和第一页
    void init();

    //下拉刷新
    void refreshData();

    //上拉加载更多
    void getMoreData();

    //banner跳转到主播：在直播则进直播间，否则进主页
    void RequestIsConcernedUserInfo(String uid);
}
