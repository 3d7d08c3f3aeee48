/*
 * Callbacks the presenter uses to drive the picture list screen: loading and refresh indicators,
 * replacing or appending rows, and ending, completing or failing paging.
 */
package com.dalronor.privatemodule.business.child.photo;

import com.mivomex.base.mvp.BaseView;
import com.dalronor.privatemodule.bean.ImageListResp;

import java.util.List;

public interface PictureVipView extends BaseView {

    void hideLoading();

    void showPictures(List<ImageListResp.MovieListItemData> lists);

    void appendPictures(List<ImageListResp.MovieListItemData> lists);

    void finishRefresh();

    void showLoadMoreEnd();

    void showLoadError();

    void loadMoreComplete();
}
