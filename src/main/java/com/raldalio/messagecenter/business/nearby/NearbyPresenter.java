/*
 * Loads nearby users page by page from MsgApi and pushes each result to the view. init and
 * refreshData both restart at page 1: init uses the full-screen loading, empty and error states,
 * while refreshData ends the pull-to-refresh spinner and replaces the list. getMoreData moves to
 * the next page and appends it, or signals the end when a page comes back empty. All three share
 * mCurrentPageIndex and pass mCompositeDisposable to their observers.
 */
package com.raldalio.messagecenter.business.nearby;

import android.content.Context;

import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.raldalio.messagecenter.api.MsgApi;
import com.raldalio.messagecenter.bean.GetNearbyListRespBean;
import com.raldalio.messagecenter.business.nearby.view.NearbyUserItem;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class NearbyPresenter extends BasePresenter2<NearbyContract.View> implements NearbyContract.Presenter{

    /**
     * 1-based index of the last page requested; for example, init sets 1, and two load-mores then
     * request 2 and 3.
     */
    private long mCurrentPageIndex;
    private Disposable mDisposable;


    public NearbyPresenter(Context context, NearbyContract.View view) {
        super(context, view);
    }

    @Override
    public void init() {
        mCurrentPageIndex = 1;
        mView.showInitLoadingView();
        MsgApi.getNearbyList(mCurrentPageIndex)
                .compose(RespTransformers.<GetNearbyListRespBean>unwrapNewResp())
                .subscribe(new BaseObserver<GetNearbyListRespBean>(mView, mCompositeDisposable){
                    @Override
                    public void handleResult(final GetNearbyListRespBean respBean) {
                        mView.hideInitLoadingView();
                        List<NearbyUserItem> nearby_lists = respBean.getNearby_lists();
                        // A null or empty first page shows the empty state instead of an empty
                        // list.
                        if (nearby_lists == null || nearby_lists.isEmpty()) {
                            mView.showDataEmpty();
                        } else {
                            mView.showList((ArrayList<NearbyUserItem>) nearby_lists);
                        }
                    }

                    @Override
                    public void handleException(Throwable throwable, String exceptionCode, String errorMsg) {
                        // The error message goes to the retry view, which calls init again.
                        mView.showInitFailedView(errorMsg);
                    }

                    // Errors are shown in the loading view, not as toasts
                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }
                });
    }

    @Override
    public void refreshData() {
        // Refresh resets paging, so the next load-more asks for page 2 again.
        mCurrentPageIndex = 1;
        MsgApi.getNearbyList(mCurrentPageIndex)
                .compose(RespTransformers.<GetNearbyListRespBean>unwrapNewResp())
                .subscribe(new BaseObserver<GetNearbyListRespBean>(mView, mCompositeDisposable){
                    @Override
                    public void handleResult(final GetNearbyListRespBean respBean) {
                        mView.finishRefresh();
                        mView.hideInitLoadingView();
                        List<NearbyUserItem> nearby_lists = respBean.getNearby_lists();
                        // The list is replaced even when the page is empty, so old items are
                        // cleared before the empty state shows.
                        mView.showList((ArrayList<NearbyUserItem>) nearby_lists);
                        if (nearby_lists == null || nearby_lists.isEmpty()) {
                            mView.showDataEmpty();
                        }
                    }

                    @Override
                    public void handleException(Throwable throwable, String exceptionCode, String errorMsg) {
                        // On failure only the spinner stops; the old list stays, but the index is
                        // already back at 1.
                        mView.finishRefresh();
                    }
                });
    }

    @Override
    public void getMoreData() {
        // The index is incremented before the call, so the request asks for the next page.
        mCurrentPageIndex++;
        MsgApi.getNearbyList(mCurrentPageIndex)
                .compose(RespTransformers.<GetNearbyListRespBean>unwrapNewResp())
                .subscribe(new BaseObserver<GetNearbyListRespBean>(mView, mCompositeDisposable){
                    @Override
                    public void handleResult(final GetNearbyListRespBean respBean) {
                        mView.finishRefresh();
                        List<NearbyUserItem> nearby_lists = respBean.getNearby_lists();
                        if (nearby_lists == null || nearby_lists.isEmpty()) {
                            // An empty page marks the end, so the adapter stops asking for more.
                            mView.showLoadMoreEnd();
                        } else {
                            mView.showLoadMoreComplete();
                            mView.showByAddMoreList((ArrayList<NearbyUserItem>) nearby_lists);
                        }
                    }

                    @Override
                    public void handleException(Throwable throwable, String exceptionCode, String errorMsg) {
                        mView.showLoadMoreFailed();
                        // Rolling back keeps pages from being skipped: if page 3 fails, the index
                        // returns to 2 and the next load-more asks for 3 again.
                        mCurrentPageIndex--;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }
                });
    }
}
