/*
 * Defines both sides of the nearby-users screen. The presenter takes the fragment's requests to
 * load the first page, refresh it or fetch the next page. The view receives the results as a full
 * list replacement, an appended page, load-more status, the end of a refresh, or a first-load
 * state.
 */
package com.raldalio.messagecenter.business.nearby;

import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.BaseView;
import com.raldalio.messagecenter.business.nearby.view.NearbyUserItem;

import java.util.ArrayList;

public interface NearbyContract {
    interface Presenter extends BasePresenter {
        void init();
        void refreshData();
        void getMoreData();
    }

    interface View extends BaseView {
        void finishRefresh();

        void showList(ArrayList<NearbyUserItem> list);
        void showByAddMoreList(ArrayList<NearbyUserItem> list);

        void showLoadMoreComplete();
        void showLoadMoreFailed();
        void showLoadMoreEnd();


        void showInitLoadingView();
        void hideInitLoadingView();
        void showDataEmpty();
        void showInitFailedView(String message);
    }

}
