/*
 * Callbacks the recommend presenter drives: loading indicators, empty and error states, the
 * first-page list and focus items, appended pages with a no-more marker, and separate finish
 * signals for refresh and load-more.
 */
package com.dalronor.privatemodule.business.recommend.home;

import com.mivomex.base.mvp.BaseView;
import com.dalronor.privatemodule.bean.RecommendInfoResp;

import java.util.List;

public interface RecommendView extends BaseView {

    void showEmpty();

    void finishRefresh();

    void finishLoadMore();

    void showError(String message);

    void showResources(List<RecommendInfoResp.ResourceInfo> resources);

    void showLoadMoreError();

    void showFocus(List<RecommendInfoResp.FocusInfo> focus);

    /**
     * 显示没有更多
     */
    void showNoMore();

    /**
     * 隐藏加载中
     */
    void hideLoading();

    /**
     * 加载更多
     *
     * @param resources resources
     */
    void appendResources(List<RecommendInfoResp.ResourceInfo> resources);

    /**
     * 显示加载中
     */
    void showLoading();
}
