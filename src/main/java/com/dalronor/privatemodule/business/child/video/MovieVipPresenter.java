/*
 * Requests a movie list screen makes: first page, next page, pull-to-refresh.
 */
package com.dalronor.privatemodule.business.child.video;

import com.mivomex.base.mvp.IBasePresenter;

public interface MovieVipPresenter extends IBasePresenter {
    void loadData();
    void loadMore();
    void refreshData();
}
