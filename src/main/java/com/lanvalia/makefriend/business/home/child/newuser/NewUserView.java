/*
 * Screen operations NewUserPresenterImpl calls: spinner, empty and failed states for the first
 * load, the end of refresh, the three load-more states, and replacing or appending the rows.
 */
package com.lanvalia.makefriend.business.home.child.newuser;

import com.mivomex.base.mvp.BaseView;
import com.lanvalia.makefriend.business.home.child.HomeChildItem;

import java.util.ArrayList;

/**
 * 新人页
 */
public interface NewUserView extends BaseView {

    void showInitLoadingView();

    void hideInitLoadingView();

    void showDataEmpty();

    void showInitFailedView(String msg);

    void finishRefresh();

    void showLoadMoreFailed();

    void showLoadMoreEnd();

    void showLoadMoreComplete();

    void showList(ArrayList<HomeChildItem> list);

    void showByAddMoreList(ArrayList<HomeChildItem> list);
}
