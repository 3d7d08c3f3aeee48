/*
 * Contract for the new-user list: first load, pull-to-refresh and the next page.
 */
package com.lanvalia.makefriend.business.home.child.newuser;

import com.mivomex.base.mvp.BasePresenter;

/**
 * 新人页
 */
public interface NewUserPresenter extends BasePresenter {

    void loadInitData();

    void refreshData();

    void loadMore();
}
