/*
 * Runs the recommend home screen by fetching recommendation pages from ApiService, unwrapping each
 * response with RespTransformers and pushing the result to RecommendView. loadRecommend, refresh
 * and loadMore share pageIndex. The first two restart at page 1 and render a whole list, which may
 * gain an extra goddess row. loadMore asks for the next page and appends it. openAnchorRecord asks
 * the server for an anchor's status and routes to a record screen, and it still routes when that
 * call fails. Each observer is given the presenter's composite disposable.
 */
package com.dalronor.privatemodule.business.recommend.home;

import android.content.Context;
import android.content.Intent;

import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BasePresenter2;
import com.dalronor.privatemodule.bean.RecommendInfoResp;
import com.dalronor.privatemodule.api.ApiService;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.model.GetAnchorStatusRespBean;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class RecommendPresenterImpl extends BasePresenter2<RecommendView> implements RecommendPresenter {

    /**
     * Page last requested. loadRecommend and refresh set it to 1, and loadMore moves it ahead by
     * one. Java starts it at 0, so a loadMore that runs before either of them asks for page 1.
     */
    private int pageIndex;

    public RecommendPresenterImpl(Context context, RecommendView view) {
        super(context, view);
    }

    /**
     * First load. It shows the loading state, then renders page 1 as the media list, the optional
     * goddess row and the focus list. A failure only sends the server message to showError.
     */
    @Override
    public void loadRecommend() {
        mView.showLoading();
        pageIndex = 1;
        ApiService.getRecommend(pageIndex)
                .map(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<RecommendInfoResp>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable throwable, String code, String message) {
                        mView.showError(message);
                    }

                    @Override
                    public void handleResult(RecommendInfoResp recommendInfoResp) {
                        mView.hideLoading();
                        // This check runs before the goddess row is added. A non-null empty media
                        // list that then gains that row gets showEmpty and then showResources with
                        // just that one row.
                        if (recommendInfoResp == null || recommendInfoResp.media_lists == null || recommendInfoResp.media_lists.isEmpty()) {
                            mView.showEmpty();
                        }
                        if (recommendInfoResp != null) {
                            // Insert the goddess entry at the 1-based position given by the server
                            if (recommendInfoResp.goddess_status == 1 && recommendInfoResp.goddess_lists != null && recommendInfoResp.goddess_lists.size() > 0 && recommendInfoResp.media_lists != null) {
                                int goddessPosition;
                                // The server position counts from 1. For example, goddess_position
                                // 3 becomes index 2, and 0 or any negative value becomes index 0,
                                // the head of the list.
                                if (recommendInfoResp.goddess_position > 0) {
                                    goddessPosition = recommendInfoResp.goddess_position - 1;
                                } else {
                                    goddessPosition = 0;
                                }
                                RecommendInfoResp.ResourceInfo resourceInfo = new RecommendInfoResp.ResourceInfo();
                                resourceInfo.goddess_name = recommendInfoResp.goddess_name;
                                resourceInfo.goddess_lists = recommendInfoResp.goddess_lists;
                                // The new row copies the goddess name and list from the response
                                // and is marked with detail_type 3.
                                resourceInfo.detail_type = 3;
                                // Math.min keeps the index within the list. With goddess_position
                                // 5 and two media items, index 4 is cut to 2 and the row is
                                // appended at the end.
                                recommendInfoResp.media_lists.add(Math.min(goddessPosition, recommendInfoResp.media_lists.size()), resourceInfo);
                            }

                            if (recommendInfoResp.media_lists != null && !recommendInfoResp.media_lists.isEmpty()) {
                                mView.showResources(recommendInfoResp.media_lists);
                            }
                            // The focus list is shown on its own terms, even when the media list
                            // is empty.
                            if (recommendInfoResp.focus_lists != null && !recommendInfoResp.focus_lists.isEmpty()) {
                                mView.showFocus(recommendInfoResp.focus_lists);
                            }
                        }
                    }

                    // Both toast hooks return false. Failures reach the user only through
                    // handleException above.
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

    /**
     * Looks up the anchor's status first. On success it routes with the returned record id. On any
     * failure it still routes, but passes the raw anchorId instead. The route paths and extra keys
     * are read from ConfigStrings.
     */
    @Override
    public void openAnchorRecord(String anchorId) {
        ApiService.getAnchorStatus(anchorId)
                .map(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<GetAnchorStatusRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable throwable, String code, String message) {
                        // The fallback route has no intent flags, unlike the success route below.
                        RouteBuilder routeBuilder = Router.getInstance()
                                .build(ConfigStrings.getString(""));
                        routeBuilder.withString(ConfigStrings.getString(""), anchorId);
                        routeBuilder.navigate(mContext);
                    }

                    @Override
                    public void handleResult(GetAnchorStatusRespBean resp) {
                        RouteBuilder routeBuilder = Router.getInstance()
                                .build(ConfigStrings.getString(""));
                        routeBuilder.withString(ConfigStrings.getString(""), String.valueOf(resp.getRecord_id()));
                        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above the target if the
                        // target is already in the task, so they do not pile up.
                        routeBuilder.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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

    /**
     * Fetches the next page and appends it. It does not insert a goddess row and does not call
     * showEmpty.
     */
    @Override
    public void loadMore() {
        // The index moves ahead before the request and steps back when the request fails. For
        // example, after page 1, a failed request for page 2 sets pageIndex back to 1, so a retry
        // asks for page 2 again.
        pageIndex += 1;
        Observable recommendCall = ApiService.getRecommend(pageIndex)
                .map(RespTransformers.unwrapNewResp());
        BaseObserver observer = new BaseObserver<RecommendInfoResp>(mView, mCompositeDisposable) {
            @Override
            public void handleException(Throwable throwable, String code, String message) {
                mView.showLoadMoreError();
                pageIndex -= 1;
            }

            @Override
            public void handleResult(RecommendInfoResp recommendInfoResp) {
                mView.finishLoadMore();
                // An empty or missing page counts as the end of the data, so showNoMore is called
                // instead of appendResources.
                if (recommendInfoResp != null && recommendInfoResp.media_lists != null && !recommendInfoResp.media_lists.isEmpty()) {
                    mView.appendResources(recommendInfoResp.media_lists);
                } else {
                    mView.showNoMore();
                }
            }
        };
        recommendCall.subscribe(observer);
        Disposable disposable = (Disposable) observer;
    }

    /**
     * Pull-to-refresh reloads page 1 with the same rendering as loadRecommend. It signals the end
     * through finishRefresh instead of the loading calls.
     */
    @Override
    public void refresh() {
        pageIndex = 1;
        Observable recommendCall = ApiService.getRecommend(pageIndex)
                .map(RespTransformers.unwrapNewResp());
        BaseObserver observer = new BaseObserver<RecommendInfoResp>(mView, mCompositeDisposable) {
            @Override
            public void handleException(Throwable throwable, String code, String message) {
                // A failed refresh only ends the refresh indicator. No error is shown and the list
                // on screen is left as it was.
                mView.finishRefresh();
            }

            @Override
            public void handleResult(RecommendInfoResp recommendInfoResp) {
                mView.finishRefresh();
                if (recommendInfoResp == null || recommendInfoResp.media_lists == null || recommendInfoResp.media_lists.isEmpty()) {
                    mView.showEmpty();
                }
                if (recommendInfoResp != null) {
                    // Insert the goddess entry at the 1-based position given by the server
                    if (recommendInfoResp.goddess_status == 1 && recommendInfoResp.goddess_lists != null && recommendInfoResp.goddess_lists.size() > 0) {
                        // The 1-based goddess_position becomes a list index the same way as in
                        // loadRecommend, so 3 gives index 2 and values of 0 or below give 0.
                        int goddessPosition;
                        if (recommendInfoResp.goddess_position > 0) {
                            goddessPosition = recommendInfoResp.goddess_position - 1;
                        } else {
                            goddessPosition = 0;
                        }
                        RecommendInfoResp.ResourceInfo resourceInfo = new RecommendInfoResp.ResourceInfo();
                        resourceInfo.goddess_name = recommendInfoResp.goddess_name;
                        resourceInfo.goddess_lists = recommendInfoResp.goddess_lists;
                        resourceInfo.detail_type = 3;
                        recommendInfoResp.media_lists.add(goddessPosition, resourceInfo);
                    }

                    if (recommendInfoResp.media_lists != null && !recommendInfoResp.media_lists.isEmpty()) {
                        mView.showResources(recommendInfoResp.media_lists);
                    }
                    if (recommendInfoResp.focus_lists != null && !recommendInfoResp.focus_lists.isEmpty()) {
                        mView.showFocus(recommendInfoResp.focus_lists);
                    }
                }
            }
        };
        recommendCall.subscribe(observer);
        Disposable disposable = (Disposable) observer;
    }
}
