/*
 * Loads the recommended live list for RecommendView through LiveRoomApi, subscribing on an IO
 * thread and delivering results on the main thread. init does the first load behind a loading
 * screen and sets both counters. refreshData reloads with a growing refresh counter and resets
 * paging. getMoreData appends the next page, and both share refreshCount and pageNo with init.
 * enterRoom looks up an anchor's status and opens the room, or falls back to another route by uid
 * if the lookup fails.
 */
package com.prilelia.livemodule.business.livelist.recommend.page;

import android.content.Context;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.net.rx.RxSchedulers;
import com.prilelia.livemodule.LiveRouterHelper;
import com.prilelia.livemodule.api.LiveRoomApi;
import com.prilelia.livemodule.bean.GetRecommendListRespBean;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.model.GetAnchorStatusRespBean;

import java.util.ArrayList;
import java.util.List;

public class RecommendPresenterImpl extends BasePresenter2<RecommendView> implements RecommendPresenter {

    /**
     * Sent with each full reload: init sends 1, and every refresh sends one more than the last (2,
     * 3, ...).
     */
    private long refreshCount;
    /**
     * Last page loaded; init and a successful refresh reset it to 1, and getMoreData advances it.
     */
    private long pageNo;

    public RecommendPresenterImpl(Context context, RecommendView view) {
        super(context, view);
    }

    @Override
    public void init() {
        refreshCount = 1;
        pageNo = 1;
        mView.showInitLoadingView();
        LiveRoomApi.getRecommend(refreshCount).compose(RxSchedulers.ioToMain()).subscribe(new BaseObserver<GetRecommendListRespBean>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(GetRecommendListRespBean bean) {
                mView.hideInitLoadingView();
                mView.showData(bean);
                // showData always runs first. The empty state is added only when all three lists
                // are null, so a present but empty list does not trigger it.
                if (bean.getRecommend() == null && bean.getBanner() == null && bean.getList() == null) {
                    mView.showDataEmpty();
                }
            }


            @Override
            public void handleException(Throwable e, String errCode, String errMsg) {
                // The failed view shows the message, and the overrides below return false for both
                // error toast checks.
                mView.showInitFailedView(errMsg);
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
    public void refreshData() {
        refreshCount += 1;
        LiveRoomApi.getRecommend(refreshCount).compose(RxSchedulers.ioToMain()).subscribe(new BaseObserver<GetRecommendListRespBean>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(GetRecommendListRespBean bean) {
                mView.finishRefresh();
                // pageNo resets only on success, so a failed refresh keeps paging from where it
                // was.
                pageNo = 1;
                mView.showData(bean);
                if (bean.getRecommend() == null && bean.getBanner() == null && bean.getList() == null) {
                    mView.showDataEmpty();
                }
            }

            @Override
            public void handleException(Throwable e, String errCode, String errMsg) {
                mView.finishRefresh();
            }

        });
    }

    @Override
    public void getMoreData() {
        // Advanced before the request and rolled back on failure, so a retry asks for the same
        // page. From page 1, a failed load asks for 2 and returns to 1, and the next attempt asks
        // for 2 again.
        pageNo += 1;
        LiveRoomApi.getMoreRecommend(pageNo).compose(RxSchedulers.ioToMain()).subscribe(new BaseObserver<GetRecommendListRespBean>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(GetRecommendListRespBean bean) {
                List<GetRecommendListRespBean.LiveInfoBean> beans = bean.getList();
                // A null or empty page ends loading more. Otherwise the list is appended, and the
                // cast requires it to be an ArrayList instance.
                if (beans == null || beans.isEmpty()) {
                    mView.showLoadMoreEnd();
                } else {
                    mView.showLoadMoreComplete();
                    mView.showByAddMoreList((ArrayList<GetRecommendListRespBean.LiveInfoBean>) beans);
                }
            }

            @Override
            public void handleException(Throwable e, String errCode, String errMsg) {
                mView.showLoadMoreFailed();
                pageNo -= 1;
            }

        });
    }

    /**
     * The adapter calls this for banners with jump type 8, passing the banner's jump_id as the
     * uid.
     */
    public void enterRoom(final String uid) {
        LiveRoomApi.getAnchorStatus(uid).compose(RxSchedulers.ioToMain()).subscribe(new BaseObserver<GetAnchorStatusRespBean>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(GetAnchorStatusRespBean bean) {
                LiveRouterHelper.openRoute(mContext, String.valueOf(bean.getRecord_id()));
            }

            @Override
            public void handleException(Throwable e, String errCode, String errMsg) {
                // Any failure of the status lookup falls back to a route carrying the uid as a
                // string extra, with both error toast checks returning false.
                RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.get(""));
                routeBuilder.withString(ConfigStrings.get(""), uid);
                routeBuilder.navigate(mContext);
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
}
