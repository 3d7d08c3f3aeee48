/*
 * Loads the follow page through HomeApi and moves FollowView through its states. init and
 * refreshData fetch the first page, which holds three lists; the page is shown if any list has
 * entries and reported empty otherwise. getMoreData fetches the next page and appends only its
 * dynamic list. All three share the page field: init sets it to 1 before its request, refreshData
 * resets it to 1 only on success, and getMoreData advances it first and rolls it back on failure.
 */
package com.lanvalia.makefriend.business.home.child.focus;

import android.content.Context;

import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BasePresenter2;
import com.lanvalia.makefriend.api.HomeApi;
import com.lanvalia.makefriend.bean.FollowPageInfo;
import com.lanvalia.makefriend.bean.LiveInfoBean;
import com.zalvotix.usermanager.model.GetUserDynamicDataRespBean;

import java.util.ArrayList;
import java.util.List;

public class FollowPresenterImpl extends BasePresenter2<FollowView> implements FollowPresenter {

    /** 当前页码*/
    private long page;
    public FollowPresenterImpl(Context context, FollowView followView) {
        super(context, followView);
    }

    @Override
    public void getMoreData() {
        // Incremented before the request so that the call asks for the next page. Example: after
        // init the page is 1, so this asks for 2.
        page++;
        HomeApi.getFollowPage(page)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<FollowPageInfo>(mView,mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        //更多数据取失败
                        mView.showLoadMoreFailed();
                        // Rolling back keeps the next attempt on the same page: if page 2 fails,
                        // page returns to 1, and a retry asks for 2 again.
                        --page;
                    }
                    @Override
                    public void handleResult(FollowPageInfo followPageInfo) {
                        //先完成刷新
                        mView.finishRefresh();
                        List<GetUserDynamicDataRespBean.UserDynamicData> dynamicList = followPageInfo.getDynamic_list();
                        // A null or empty dynamic list ends paging, and the page stays advanced.
                        // The cast below requires the returned list to be an ArrayList at runtime.
                        if(dynamicList!=null&&!dynamicList.isEmpty()){
                            //添加更多数据完成
                            mView.showLoadMoreComplete();
                            //显示更多数据
                            mView.showByAddMoreList((ArrayList<GetUserDynamicDataRespBean.UserDynamicData>) dynamicList);
                        }else{
                            //上拉加载结束
                            mView.showLoadMoreEnd();
                        }
                    }
                });
    }

    @Override
    public void init() {
        //从第一页开始
        page = 1;
        //显示初始化加载视图
        mView.showInitLoadingView();

        // The first-page request takes no page argument; page was set to 1 above, so later
        // load-more calls continue from 2.
        HomeApi.getFollowPage()
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<FollowPageInfo>(mView,mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // On failure the loading view is not hidden here; showInitFailedView gets
                        // a configured message.
                        mView.showInitFailedView(ConfigStrings.getString(""));
                    }

                    @Override
                    public void handleResult(FollowPageInfo followPageInfo) {
                        //隐藏初始化加载视图
                        mView.hideInitLoadingView();
                        List<GetUserDynamicDataRespBean.UserDynamicData> dynamicList = followPageInfo.getDynamic_list();
                        List<LiveInfoBean> recommandList = followPageInfo.getRecommand_list();
                        List<LiveInfoBean> followLists = followPageInfo.getFollow_lists();
                        // Any one non-empty list is enough to show the page; if all three are null
                        // or empty, the empty state is shown.
                        if((dynamicList!=null&&!dynamicList.isEmpty())||
                                (recommandList!=null&&!recommandList.isEmpty())||
                                 (followLists!=null&&!followLists.isEmpty())){
                            //显示数据
                            mView.showPageInfo(followPageInfo);
                        }else{
                            mView.showDataEmpty();
                        }
                    }
                });
    }

    @Override
    public void refreshData() {
        // Unlike init, no loading view is shown first, and page is left unchanged unless the
        // request succeeds.
        HomeApi.getFollowPage()
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<FollowPageInfo>(mView,mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        //完成下来刷新
                        mView.finishRefresh();
                    }

                    @Override
                    public void handleResult(FollowPageInfo followPageInfo) {
                        //完成下来刷新
                        mView.finishRefresh();
                        // Reset only on success, so after a failed refresh load-more continues
                        // from the current page.
                        page = 1;
                        //隐藏初始化加载视图
                        mView.hideInitLoadingView();
                        List<GetUserDynamicDataRespBean.UserDynamicData> dynamicList = followPageInfo.getDynamic_list();
                        List<LiveInfoBean> recommandList = followPageInfo.getRecommand_list();
                        List<LiveInfoBean> followLists = followPageInfo.getFollow_lists();
                        if((dynamicList!=null&&!dynamicList.isEmpty())||
                                (recommandList!=null&&!recommandList.isEmpty())||
                                (followLists!=null&&!followLists.isEmpty())){
                            //显示数据
                            mView.showPageInfo(followPageInfo);
                        }else{
                            mView.showDataEmpty();
                        }

                    }
                });
    }

}
