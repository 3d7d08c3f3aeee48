/*
 * Fetches pages of one user's live rooms from LiveRoomApi and passes each outcome to AppendView.
 * pageNo is the paging cursor shared by the three calls: loadInitData and a successful refresh set
 * it to 1, and loadMoreData raises it before requesting and lowers it again on failure. Each call
 * unwraps the response, turns it into a buffered Flowable and subscribes a BaseSubscriber whose
 * handlers drive the view. loadMoreData relies on an earlier load having set pageNo to 1, because
 * it requests pageNo + 1.
 */
package com.prilelia.livemodule.business.livelist.child.append;

import android.content.Context;

import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.rx.observer.BaseSubscriber;
import com.mivomex.base.rx.observer.RespTransformers;
import com.prilelia.livemodule.api.LiveRoomApi;
import com.prilelia.livemodule.bean.GetLiveRoomInfoRespBean;
import com.prilelia.livemodule.bean.GetLiveRoomInfoRespBean.LiveRoomInfoBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class AppendPresenterImpl extends BasePresenter2<AppendView> implements AppendPresenter {

    /**
     * Last page requested; for example it is 1 after the first load and 3 after two successful
     * load-mores.
     */
    private long pageNo;

    public AppendPresenterImpl(Context context, AppendView view) {
        super(context, view);
    }

    @Override
    public void loadInitData(String userId) {
        // Reset before the request so that the next load-more asks for page 2.
        pageNo = 1;
        mView.showInitLoadingView();
        Observable<GetLiveRoomInfoRespBean> observable = LiveRoomApi.getLiveRoomInfo(pageNo,userId)
                .compose(RespTransformers.<GetLiveRoomInfoRespBean>unwrapBaseResp());
        BaseSubscriber baseSubscriber = new BaseSubscriber<GetLiveRoomInfoRespBean>(mView) {
            @Override
            public void handleException(Throwable e, String code, String errGroup) {
                // errGroup is passed on as the error message, and the failed view offers a retry.
                mView.showInitFailedView(errGroup);
            }

            @Override
            public void handleResult(GetLiveRoomInfoRespBean result) {
                mView.finishRefresh();
                mView.hideInitLoadingView();

                // The list is passed on even when it is null or empty, which clears the grid, and
                // then the empty state is shown over it.
                List<LiveRoomInfoBean> list = result.getData();
                mView.showList((ArrayList<LiveRoomInfoBean>) list);
                if (list ==null || list.isEmpty()) {
                    mView.showDataEmpty();
                }
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }
        };
        Disposable disposable = observable.toFlowable(BackpressureStrategy.BUFFER).subscribeWith(baseSubscriber);

    }

    @Override
    public void refreshData(String userId) {
        // Page 1 is passed explicitly and pageNo is left alone until success, so a failed refresh
        // keeps the current paging position.
        Observable<GetLiveRoomInfoRespBean> observable = LiveRoomApi.getLiveRoomInfo(1L,userId)
                .compose(RespTransformers.<GetLiveRoomInfoRespBean>unwrapBaseResp());
        BaseSubscriber baseSubscriber = new BaseSubscriber<GetLiveRoomInfoRespBean>(mView) {
            @Override
            public void handleException(Throwable e, String code, String errGroup) {
                // On failure only the header is closed; the list already shown stays.
                mView.finishRefresh();
            }

            @Override
            public void handleResult(GetLiveRoomInfoRespBean result) {
                mView.finishRefresh();
                pageNo = 1;
                List<LiveRoomInfoBean> list = result.getData();
                mView.showList((ArrayList<LiveRoomInfoBean>) list);
                // A non-empty result also hides the initial loading view, for example after an
                // earlier failed or empty first load.
                if (list != null && !list.isEmpty()) {
                    mView.hideInitLoadingView();
                } else {
                    mView.showDataEmpty();
                }
            }
        };
        Disposable disposable = observable.toFlowable(BackpressureStrategy.BUFFER).subscribeWith(baseSubscriber);
    }

    @Override
    public void loadMoreData(String userId) {
        // Advanced before the request, for example from 1 to 2.
        pageNo++;
        Observable<GetLiveRoomInfoRespBean> observable = LiveRoomApi.getLiveRoomInfo(pageNo,userId)
                .compose(RespTransformers.<GetLiveRoomInfoRespBean>unwrapBaseResp());
        BaseSubscriber baseSubscriber = new BaseSubscriber<GetLiveRoomInfoRespBean>(mView) {
            @Override
            public void handleException(Throwable e, String code, String errGroup) {
                // Puts the footer in its failed state so that the same page can be asked for
                // again.
                mView.showLoadMoreFailed();
                // step back so the failed page is requested again
                pageNo--;
            }

            @Override
            public void handleResult(GetLiveRoomInfoRespBean result) {
                mView.finishRefresh();
                List<LiveRoomInfoBean> list = result.getData();
                // A non-empty page is appended and the footer made ready for the next one. An
                // empty page marks the end of the data, so pageNo stays where it is, for example 3
                // after page 3 comes back empty.
                if (list != null && !list.isEmpty()) {
                    mView.showLoadMoreComplete();
                    mView.showByAddMoreList((ArrayList<LiveRoomInfoBean>) list);
                } else {
                    mView.showLoadMoreEnd();
                }
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }
        };
        Disposable disposable = observable.toFlowable(BackpressureStrategy.BUFFER).subscribeWith(baseSubscriber);
    }
}
