/*
 * Declares the list-loading actions: first load, pull refresh and loading the next page.
 */
package com.prilelia.livemodule.business.livelist.recommend.page;

import com.mivomex.base.mvp.BasePresenter;

public interface RecommendPresenter extends BasePresenter {

    public void init();

    public void refreshData();

    public void getMoreData();
}
