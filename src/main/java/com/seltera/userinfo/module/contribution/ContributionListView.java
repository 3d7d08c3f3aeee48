/*
 * The callbacks a contribution ranking screen gets from its presenter: page-1 results go through
 * showList and showUserRank, and later pages go through showByAddMoreList and the three load-more
 * states.
 */
package com.seltera.userinfo.module.contribution;

import com.mivomex.base.mvp.BaseView;
import com.seltera.userinfo.bean.ContributionListRespBean;

import java.util.ArrayList;

/** The contribution ranking screen as its presenter drives it. */
public interface ContributionListView extends BaseView {
    void hideInitLoadingView();

    void showInitFailedView(String error);

    void showInitLoadingView();

    void showList(ArrayList<ContributionItem> list);

    void showLoadMoreComplete();

    void showLoadMoreFailed();

    void showLoadMoreEnd();

    void showByAddMoreList(ArrayList<ContributionItem> list);

    void showUserRank(ContributionListRespBean.UserRank userRank);

    void finishRefresh();
}
