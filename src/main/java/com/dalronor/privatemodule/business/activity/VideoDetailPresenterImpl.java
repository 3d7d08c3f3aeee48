/*
 * Asks ApiService for a movie's detail, an album's detail or the anchors recommended after a
 * movie. Each response is unwrapped with RespTransformers.unwrapNewResp and the data is handed to
 * the VideoDetailView. Every observer is registered with the presenter's mCompositeDisposable.
 * Both detail loads record the detail's comment count in commentCount, which showCommentCount also
 * overwrites. A failed detail load and an empty state both end in the view's showLoadingState.
 */
package com.dalronor.privatemodule.business.activity;

import android.content.Context;

import com.dalronor.privatemodule.api.ApiService;
import com.dalronor.privatemodule.bean.AnchorRecommendationData;
import com.dalronor.privatemodule.bean.ImageInfoData;
import com.dalronor.privatemodule.bean.MovieInfoData;
import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;

/**
 * Loads a movie's or an album's detail and the anchors recommended after a movie.
 */
public class VideoDetailPresenterImpl extends BasePresenter2<VideoDetailView> implements CommentView {

    /**
     * Comment count of whichever detail, movie or album, loaded last, or the value last passed to
     * showCommentCount.
     */
    private int commentCount;

    public VideoDetailPresenterImpl(Context context, VideoDetailView view) {
        super(context, view);
    }

    @Override
    public void getMovieDetail(int movieId) {
        ApiService.getMovieDetail(movieId)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<MovieInfoData>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(MovieInfoData movie) {
                        commentCount = movie.getComment_num();
                        mView.showMovieDetail(movie);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        // Any failure, communication or business, goes through showError, which
                        // ignores the code it is given.
                        showError(0);
                    }
                });
    }

    @Override
    public void loadDetail(int albumId) {
        ApiService.getPictureDetail(albumId)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<ImageInfoData>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(ImageInfoData imageInfo) {
                        commentCount = imageInfo.getComment_num();
                        mView.showImageInfo(imageInfo);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        showError(0);
                    }
                });
    }

    @Override
    public void getRecommendList() {
        ApiService.getRecommendAnchors()
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<AnchorRecommendationData>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(AnchorRecommendationData data) {
                        // The list is handed on only when it is present and non-empty, which keeps
                        // the view's promise that showRecommendList never gets an empty list;
                        // otherwise nothing is shown.
                        if (data.getList() != null && !data.getList().isEmpty()) {
                            mView.showRecommendList(data.getList());
                        }
                    }

                    // Left empty, so a failed recommendation load makes no call on the view.
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                    }

                    // This override and the next answer false where BaseObserver asks whether to
                    // toast an error, for communication and business errors alike.
                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }
                });
    }

    /** The detail failed to load: the screen shows its failed state. */
    @Override
    public void showError(int code) {
        mView.showLoadingState();
    }

    /** The number of comments of the detail last loaded. */
    @Override
    public void showCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public void showEmptyState() {
        // An empty detail is treated the same as a failed one.
        mView.showLoadingState();
    }
}
