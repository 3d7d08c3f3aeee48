/*
 * Callbacks AppendPresenterImpl uses to drive the list screen. They cover first-load loading,
 * empty and error states, the end of a refresh, load-more outcomes, and replacing or appending the
 * list.
 */
package com.lanvalia.makefriend.business.home.child.append;

import com.mivomex.base.mvp.BaseView;
import com.lanvalia.makefriend.business.home.child.recommend.view.RecommendUserItem;

import java.util.ArrayList;

public interface AppendView extends BaseView {


    void showInitLoadingView();

    void hideInitLoadingView();

    void showDataEmpty();

    void showInitFailedView(String msg);


    void finishRefresh();

    void showLoadMoreFailed();

    void showLoadMoreEnd();

    void showLoadMoreComplete();


    void showList(ArrayList<RecommendUserItem> recommendList);

    void showByAddMoreList(ArrayList<RecommendUserItem> list);

}
