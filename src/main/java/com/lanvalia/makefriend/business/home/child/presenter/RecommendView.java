/*
 * Screen operations RecommendPresenterImpl calls: first-load spinner, empty and failed states, end
 * of refresh, load-more states, replacing or appending the rows, and the banner strip.
 */
package com.lanvalia.makefriend.business.home.child.presenter;

import com.mivomex.base.mvp.BaseView;
import com.lanvalia.makefriend.bean.GetRecommendBannerListRespBean;
import com.lanvalia.makefriend.business.home.child.recommend.view.RecommendUserItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐页
 */
public interface RecommendView extends BaseView {

    void showInitLoadingView();

    void hideInitLoadingView();

    void showDataEmpty();

    void showInitFailedView(String msg);

    void finishRefresh();

    void showLoadMoreFailed();

    void showLoadMoreEnd();

    void showLoadMoreComplete();

    /**
     * showList replaces every row for the first page or a refresh; showByAddMoreList appends a
     * later page.
     */
    void showList(ArrayList<RecommendUserItem> list);

    void showByAddMoreList(ArrayList<RecommendUserItem> list);

    //banner条，在列表之前给出
    void setBannerList(List<GetRecommendBannerListRespBean.BannerListsBean> bannerList);
}
