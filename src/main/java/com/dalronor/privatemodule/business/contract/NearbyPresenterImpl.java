/*
 * Fetches pages of nearby users from ApiService and pushes the results into a NearbyView. Each
 * entry point requests getNearbyList for the page number held in the shared page field, unwraps
 * the response through RespTransformers, and subscribes a BaseObserver tied to
 * mCompositeDisposable. loadFirstPage and refreshList reset page to 1 and replace the list.
 * loadNextPage advances the counter and appends rows, and it rolls the counter back on failure.
 * The first two loaders override both toast switches to return false, and refreshList keeps the
 * observer's defaults.
 */
package com.dalronor.privatemodule.business.contract;

import android.content.Context;

import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BasePresenter2;
import com.dalronor.privatemodule.api.ApiService;
import com.dalronor.privatemodule.bean.GetNearbyListRespBean;
import com.dalronor.privatemodule.business.nearby.view.NearbyUserInfo;

import java.util.ArrayList;
import java.util.List;

public class NearbyPresenterImpl extends BasePresenter2<NearbyView> implements NearbyPresenter {

    /**
     * One-based number of the most recently requested page. All three loaders share it, so a first
     * load or refresh restarts the sequence that loadNextPage continues from.
     */
    private long page;

    public NearbyPresenterImpl(Context context, NearbyView baseView) {
        super(context, baseView);
    }

    /**
     * 加载数据
     */
    @Override
    public void loadFirstPage() {
        // Starting at 1 means the following loadNextPage asks for page 2.
        page = 1;
        // Only the first load shows the full-screen spinner; refreshList relies on the
        // pull-to-refresh indicator instead.
        mView.showLoading();
        ApiService.getNearbyList(page)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<GetNearbyListRespBean>(mView,mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable throwable, String error_code, String error_info) {
                        // Only the server's error text reaches the view. The view's error state
                        // offers a retry that calls loadFirstPage again.
                        mView.showError(error_info);
                    }

                    @Override
                    public void handleResult(GetNearbyListRespBean data) {
                        // The spinner overlay is dismissed first, and an empty result then
                        // switches it to the empty state through hideLoading.
                        mView.showContent();
                        List<? extends NearbyUserInfo> users = data.getNearby_lists();
                        // A null list and an empty list are handled alike: no data is set and the
                        // empty state is shown.
                        if (null == users || users.isEmpty()) {
                            mView.hideLoading();
                        } else {
                            mView.setData((ArrayList<NearbyUserInfo>) users);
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
                });
    }

    @Override
    public void loadNextPage() {
        // The counter is incremented before the request, so after loadFirstPage (page 1) this call
        // asks for page 2.
        page++;
        ApiService.getNearbyList(page)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<GetNearbyListRespBean>(mView,mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable throwable, String error_code, String error_info) {
                        mView.onLoadMoreFailed();
                        // Undoing the increment makes the next load-more ask for the same page
                        // again. For example, a failed request for page 3 leaves page at 2, and
                        // the retry requests 3.
                        page--;
                    }

                    @Override
                    public void handleResult(GetNearbyListRespBean data) {
                        mView.finishRefresh();
                        List<? extends NearbyUserInfo> users = data.getNearby_lists();
                        // An empty page is taken as the end of the list and reported through
                        // showNoMoreData. page keeps its advanced value.
                        if (null == users || users.isEmpty()) {
                            mView.showNoMoreData();
                        } else {
                            mView.finishLoadMore();
                            mView.appendData((ArrayList<NearbyUserInfo>) users);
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
                });
    }

    @Override
    public void refreshList() {
        page = 1;
        // Page 1 is requested without the full-screen spinner, because the pull indicator is
        // already showing. Unlike the other loaders, this observer keeps BaseObserver's default
        // toast switches.
        ApiService.getNearbyList(page)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<GetNearbyListRespBean>(mView,mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable throwable, String error_code, String error_info) {
                        // On failure only the refresh indicator is stopped, and the rows already
                        // shown stay in place.
                        mView.finishRefresh();
                    }

                    @Override
                    public void handleResult(GetNearbyListRespBean data) {
                        mView.finishRefresh();
                        mView.showContent();
                        List<? extends NearbyUserInfo> users = data.getNearby_lists();
                        // The list is replaced before the emptiness check, so an empty result
                        // first clears the previous rows and then shows the empty state.
                        mView.setData((ArrayList<NearbyUserInfo>) users);
                        if (null == users || users.isEmpty()) {
                            mView.hideLoading();
                        }
                    }
                });
    }

}
