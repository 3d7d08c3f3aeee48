/*
 * Fetches pages of the movie list and drives a MovieVipView with the results. loadData and
 * refreshData both request page 1 and replace the list, but loadData puts up the full-screen
 * spinner and an error page on failure, while refreshData only ends the pull indicator. loadMore
 * asks for the page after pageIndex and appends it, or ends paging on an empty result. Each
 * subscription is given the view and mCompositeDisposable through BaseObserver, and loadData
 * returns false from both toast flags.
 */
package com.dalronor.privatemodule.business.child.video;

import android.content.Context;

import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.dalronor.privatemodule.api.ApiService;
import com.dalronor.privatemodule.bean.VideoListResp;

import java.util.List;

public class MovieVipPresenterImpl extends BasePresenter2<MovieVipView> implements  MovieVipPresenter {

    /**
     * Last page requested; loadData and refreshData set it back to 1.
     */
    private int pageIndex;

    public MovieVipPresenterImpl(Context mContext, MovieVipView view) {
        super(mContext,view);
    }

    @Override
    public void loadData() {

        // Reset before the request so a later loadMore asks for page 2.
        pageIndex = 1;
        mView.showLoadingPage();

        ApiService.getMovieList((long)pageIndex)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<List<VideoListResp.MovieListItemData>>(mView,mCompositeDisposable) {

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // Only the message is shown; the error page's retry calls loadData again.
                        mView.showError(msg);
                    }

                    @Override
                    public void handleResult(List<VideoListResp.MovieListItemData> content) {
                        // The spinner is hidden first, then replaced by the empty state when no
                        // items arrive.
                        mView.hideLoading();
                        if(content == null || content.isEmpty()){
                            mView.showLoading();
                        }else{
                            mView.showData(content);
                        }
                    }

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

    @Override
    public void loadMore() {
        // Incremented before the request and undone on failure: at page 3 a failed call asks for
        // 4, drops back to 3, and the next try asks for 4 again.
        pageIndex += 1;
        ApiService.getMovieList((long)pageIndex)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<List<VideoListResp.MovieListItemData>>(mView,mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {

                        mView.loadMoreFail();
                        pageIndex -= 1;
                    }

                    @Override
                    public void handleResult(List<VideoListResp.MovieListItemData> content) {

                        if (content == null || content.isEmpty()) {
                            // An empty page marks the end, so the adapter stops asking for more.
                            mView.showLoadMoreEnd();
                        } else {
                            // Clears the load-more footer state, then adds the new rows below the
                            // existing ones.
                            mView.loadMoreComplete();
                            mView.appendData(content);
                        }
                    }
                });
    }

    @Override
    public void refreshData() {
        pageIndex = 1;
        ApiService.getMovieList((long)pageIndex)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<List<VideoListResp.MovieListItemData>>(mView,mCompositeDisposable) {

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // A failed refresh only stops the pull indicator and leaves the current
                        // rows in place.
                        mView.finishRefresh();
                    }

                    @Override
                    public void handleResult(List<VideoListResp.MovieListItemData> content) {

                        mView.finishRefresh();
                        // Same empty-versus-data choice as loadData, without touching the spinner.
                        if(content == null || content.isEmpty()){
                            mView.showLoading();
                        }else{
                            mView.showData(content);
                        }
                    }
                });
    }
}
