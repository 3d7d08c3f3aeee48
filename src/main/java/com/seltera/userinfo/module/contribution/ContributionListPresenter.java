package com.seltera.userinfo.module.contribution;

import com.mivomex.base.mvp.BasePresenter;

/** Loads a user's contribution ranking for a period (day / month), page by page. */
public interface ContributionListPresenter extends BasePresenter {
    void loadData(String userId, String dateType);

    void refreshData(String userId, String dateType);

    void loadMore(String userId, String dateType);
}
