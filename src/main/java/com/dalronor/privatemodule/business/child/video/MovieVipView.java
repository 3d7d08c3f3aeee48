package com.dalronor.privatemodule.business.child.video;

import com.mivomex.base.mvp.IBaseView;
import com.dalronor.privatemodule.bean.VideoListResp;

import java.util.List;

/**
 * Callbacks through which the presenter drives the movie list screen: replacing or appending rows,
 * the full-screen spinner, empty and error states, load-more outcomes and the end of a pull
 * refresh.
 */
public interface MovieVipView extends IBaseView {
    void showData(List<VideoListResp.MovieListItemData> content);

    void appendData(List<VideoListResp.MovieListItemData> content);

    void showError(String msg);

    void showLoading();

    void showLoadingPage();

    void hideLoading();

    void loadMoreComplete();

    void loadMoreFail();

    void showLoadMoreEnd();

    void finishRefresh();
}
