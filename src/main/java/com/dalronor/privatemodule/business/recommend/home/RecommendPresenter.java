/*
 * Operations the recommend home screen asks of its presenter: first load, paging, refresh and
 * opening an anchor's record.
 */
package com.dalronor.privatemodule.business.recommend.home;

import com.mivomex.base.mvp.BasePresenter;

public interface RecommendPresenter extends BasePresenter {
    void loadRecommend();

    void openAnchorRecord(String anchorId);

    void loadMore();

    void refresh();

}
