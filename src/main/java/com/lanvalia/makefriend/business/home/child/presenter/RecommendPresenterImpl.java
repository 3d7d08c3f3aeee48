/*
 * Loads the recommend tab, a banner strip followed by a paged user list, and routes a banner tap
 * to a live room or a profile. init fetches banners first and loads the first page however that
 * call ends, so a banner failure never blocks the list. refreshData and getMoreData page through
 * the list with page, which getMoreData raises before each request and lowers on failure. Results
 * reach RecommendView, and every request subscribes with a BaseObserver tied to
 * mCompositeDisposable.
 */
package com.lanvalia.makefriend.business.home.child.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.lanvalia.makefriend.PageRouter;
import com.lanvalia.makefriend.api.HomeApi;
import com.lanvalia.makefriend.bean.GetRecommendBannerListRespBean;
import com.lanvalia.makefriend.bean.GetRecommendUserListRespBean;
import com.lanvalia.makefriend.business.home.child.recommend.view.RecommendUserItem;
import com.cyledex.router.Router;
import com.zalvotix.usermanager.model.GetAnchorStatusRespBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐页：/v1/home/focus-lists 的banner条，/v1/home/recommend-lists 的分页用户列表
 */
public class RecommendPresenterImpl extends BasePresenter2<RecommendView> implements RecommendPresenter {
    /**
     * Route string handed to Router for the live room; the record id travels with it as the
     * record_id extra.
     */
    private static final String LIVE_ROOM_PATH = "mmffapp://com.mmff.ffmm/av_chat/live_room";
    /**
     * Last page asked for; init and a successful refresh set it to 1.
     */
    private long page;

    public RecommendPresenterImpl(Context context, RecommendView view) {
        super(context, view);
    }

    @Override
    public void init() {
        page = 1;
        mView.showInitLoadingView();
        //先取banner，列表据此插入banner条
        HomeApi.getFocusBanners()
                .map(RespTransformers.<GetRecommendBannerListRespBean>unwrapNewResp())
                .subscribe(new BaseObserver<GetRecommendBannerListRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public boolean isToastBusinessError() {
                        // Banner errors raise no toast and are passed over, since the list still
                        // loads right after.
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable throwable, String apiErrCode, String errMsg) {
                        loadFirstPage();
                    }

                    @Override
                    public void handleResult(GetRecommendBannerListRespBean resp) {
                        List<GetRecommendBannerListRespBean.BannerListsBean> banners = resp.getFocus_lists();
                        // setBannerList is skipped for a null or empty list, so the view keeps
                        // whatever banners it already had.
                        if (banners != null && !banners.isEmpty()) {
                            mView.setBannerList(banners);
                        }
                        loadFirstPage();
                    }
                });
    }

    /**
     * Uses the current page, which init has just set to 1; unlike the banner call it keeps
     * BaseObserver's toast defaults, and a failure shows the retry view.
     */
    private void loadFirstPage() {
        HomeApi.getRecommendUserList(page)
                .map(RespTransformers.<GetRecommendUserListRespBean>unwrapNewResp())
                .subscribe(new BaseObserver<GetRecommendUserListRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable throwable, String apiErrCode, String errMsg) {
                        mView.showInitFailedView(errMsg);
                    }

                    @Override
                    public void handleResult(GetRecommendUserListRespBean resp) {
                        mView.hideInitLoadingView();
                        List<? extends RecommendUserItem> lists = resp.getLists();
                        if (lists == null || lists.isEmpty()) {
                            mView.showDataEmpty();
                            return;
                        }
                        // Copied to turn the wildcard list into the ArrayList<RecommendUserItem>
                        // the view takes.
                        mView.showList(new ArrayList<RecommendUserItem>(lists));
                    }
                });
    }

    @Override
    public void refreshData() {
        // Refresh asks for page 1 without fetching banners again; page is reset only on success,
        // so a failed refresh keeps the current paging.
        HomeApi.getRecommendUserList(1L)
                .map(RespTransformers.<GetRecommendUserListRespBean>unwrapNewResp())
                .subscribe(new BaseObserver<GetRecommendUserListRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable throwable, String apiErrCode, String errMsg) {
                        mView.finishRefresh();
                    }

                    @Override
                    public void handleResult(GetRecommendUserListRespBean resp) {
                        page = 1;
                        mView.finishRefresh();
                        List<? extends RecommendUserItem> lists = resp.getLists();
                        if (lists == null || lists.isEmpty()) {
                            mView.showDataEmpty();
                            return;
                        }
                        mView.showList(new ArrayList<RecommendUserItem>(lists));
                    }
                });
    }

    @Override
    public void getMoreData() {
        // With page 2 loaded this requests 3; on failure page goes back to 2 so the next load-more
        // asks for 3 again. An empty result ends load-more and leaves page at the empty page's
        // number.
        page++;
        HomeApi.getRecommendUserList(page)
                .map(RespTransformers.<GetRecommendUserListRespBean>unwrapNewResp())
                .subscribe(new BaseObserver<GetRecommendUserListRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable throwable, String apiErrCode, String errMsg) {
                        mView.showLoadMoreFailed();
                        page--;
                    }

                    @Override
                    public void handleResult(GetRecommendUserListRespBean resp) {
                        List<? extends RecommendUserItem> lists = resp.getLists();
                        if (lists == null || lists.isEmpty()) {
                            mView.showLoadMoreEnd();
                            return;
                        }
                        mView.showLoadMoreComplete();
                        mView.showByAddMoreList(new ArrayList<RecommendUserItem>(lists));
                    }
                });
    }

    @Override
    public void RequestIsConcernedUserInfo(String uid) {
        // Both outcomes navigate: an error falls back to the profile page, so the tap opens
        // something either way.
        HomeApi.getAnchorRecommend(uid)
                .map(RespTransformers.<GetAnchorStatusRespBean>unwrapNewResp())
                .subscribe(new BaseObserver<GetAnchorStatusRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable throwable, String apiErrCode, String errMsg) {
                        PageRouter.openPageWithValue(mContext, uid);
                    }

                    @Override
                    public void handleResult(GetAnchorStatusRespBean resp) {
                        // A non-empty record_id opens the live room with that id; a null or empty
                        // one opens the profile for uid.
                        if (!TextUtils.isEmpty(resp.getRecord_id())) {
                            Router.getInstance().build(LIVE_ROOM_PATH).withString("record_id", resp.getRecord_id()).navigate(mContext);
                        } else {
                            PageRouter.openPageWithValue(mContext, uid);
                        }
                    }
                });
    }
}
