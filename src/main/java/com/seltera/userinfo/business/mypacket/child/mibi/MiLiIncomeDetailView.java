/*
 * Declares the callbacks that drive a paged AccountData list: first page, appended pages, empty
 * state, end or completion of load-more, refresh finish and initial loading.
 */
package com.seltera.userinfo.business.mypacket.child.mibi;

import com.mivomex.base.mvp.BaseView;
import com.seltera.userinfo.bean.AccountData;

import java.util.ArrayList;

public interface MiLiIncomeDetailView extends BaseView {

    void showList(ArrayList<AccountData> data);

    void showByAddMoreList(ArrayList<AccountData> data);
    void showDataEmpty();
    void showLoadMoreEnd();
    void showLoadMoreComplete();
    void showInitLoadingView();

    void finishRefresh();

    void hideInitLoadingView();

}
