/*
 * Presenter contract for the tag-filtered user list: first load, pull-to-refresh and next page.
 */
package com.lanvalia.makefriend.business.home.child.append;

import com.mivomex.base.mvp.BasePresenter;

public interface AppendPresenter extends BasePresenter {

    void loadInitData(String userTag);

    void refreshData(String userTag);

    void loadMore(String userTag);

}
