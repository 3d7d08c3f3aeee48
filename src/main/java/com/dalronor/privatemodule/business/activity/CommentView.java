/*
 * Declares view callbacks for errors, comment count, empty state and loading detail and
 * recommendation data.
 */
package com.dalronor.privatemodule.business.activity;

import com.mivomex.base.mvp.BasePresenter;

/**
 * <p>评论界面</p>
 */
public interface CommentView extends BasePresenter {

    void showError(int code);

    void showCommentCount(int commentCount);

    void showEmptyState();

    void getMovieDetail(int movieId);

    void getRecommendList();

    void loadDetail(int albumId);
}
