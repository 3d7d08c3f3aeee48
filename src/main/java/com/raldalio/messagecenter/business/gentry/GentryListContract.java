/*
 * MVP contract for the gentry list. The presenter loads the first page, refreshes, loads further
 * pages and toggles auto-calling. The view shows a full list or an appended page, loading, failure
 * and empty states, the end of paging and the auto-call button text.
 */
package com.raldalio.messagecenter.business.gentry;

import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.BaseView;
import com.raldalio.messagecenter.bean.GetGentryListRespBean;

import java.util.ArrayList;

public interface GentryListContract {
    interface Presenter extends BasePresenter {
        void init();

        void refreshData();

        void getMoreData();

        void changeAutoCallStatus(boolean isOpen);
    }

    interface View extends BaseView {
        void showList(ArrayList<GetGentryListRespBean.GentryData> gentryList);

        void showByAddMoreList(ArrayList<GetGentryListRespBean.GentryData> gentryList);

        void showInitLoadingView();

        void hideInitLoadingView();

        void showInitFailedView(String errorMsg);

        void showDataEmpty();

        void finishRefresh();

        void showLoadMoreFailed();

        void showLoadMoreEnd();

        void showLoadMoreComplete();

        void updateBtnAutoCallText(String autoCallStr);
    }
}
