/*
 * Fetches pages of users for a tag from HomeApi and sends each outcome to AppendView. The three
 * requests share one page counter. loadInitData sets it to 1, and refreshData sets it to 1 after a
 * successful refresh. loadMore advances it before asking and steps it back on failure, so a failed
 * page is requested again next time. Responses are unwrapped by RespTransformers and delivered to
 * a BaseObserver registered with the presenter's composite disposable.
 */
package com.lanvalia.makefriend.business.home.child.append;

import android.content.Context;

import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.lanvalia.makefriend.api.HomeApi;
import com.lanvalia.makefriend.bean.GetRecommendUserListRespBean;
import com.lanvalia.makefriend.business.home.child.recommend.view.RecommendUserItem;

import java.util.ArrayList;
import java.util.List;

public class AppendPresenterImpl extends BasePresenter2<AppendView> implements AppendPresenter {
    /**
     * Page last requested or loaded; the next loadMore asks for page + 1.
     */
    private long page;

    public AppendPresenterImpl(Context context, AppendView userView) {
        super(context, userView);
    }

    @Override
    public void loadInitData(String userTag) {
        // Reset before the request, so the first loadMore afterwards asks for page 2.
        page = 1;

        mView.showInitLoadingView();

        HomeApi.getSimplePositionList(page, userTag)
                .map(RespTransformers.<GetRecommendUserListRespBean>unwrapNewResp())
                .subscribe(new BaseObserver<GetRecommendUserListRespBean>(mView, mCompositeDisposable) {

                    // Error toasts are turned off here because the message is shown in the error
                    // view instead.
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
                        mView.showInitFailedView(errMsg);
                    }

                    @Override
                    public void handleResult(GetRecommendUserListRespBean resp) {
                        mView.hideInitLoadingView();

                        // A null or empty first page shows the empty state instead of an empty
                        // list.
                        List<? extends RecommendUserItem> lists = resp.getLists();
                        if (lists == null || lists.isEmpty()) {
                            mView.showDataEmpty();
                            return;
                        }

                        mView.showList((ArrayList<RecommendUserItem>) lists);
                    }
                });
    }

    @Override
    public void refreshData(String userTag) {
        // Asks for page 1 without touching the counter. On error the counter and the current list
        // stay as they were, and only the refresh indicator stops.
        HomeApi.getSimplePositionList(1L, userTag)
                .map(RespTransformers.<GetRecommendUserListRespBean>unwrapNewResp())
                .subscribe(new BaseObserver<GetRecommendUserListRespBean>(mView, mCompositeDisposable) {

                    @Override
                    public void handleException(Throwable throwable, String apiErrCode, String errMsg) {
                        mView.finishRefresh();
                    }

                    @Override
                    public void handleResult(GetRecommendUserListRespBean resp) {
                        mView.finishRefresh();
                        page = 1;

                        List<? extends RecommendUserItem> lists = resp.getLists();
                        if (lists == null || lists.isEmpty()) {
                            mView.showDataEmpty();
                            return;
                        }

                        mView.showList((ArrayList<RecommendUserItem>) lists);
                    }
                });
    }

    @Override
    public void loadMore(String userTag) {
        // Incremented first so the request targets the next page. After page 2 is shown, the
        // request is for page 3.
        page++;

        HomeApi.getSimplePositionList(page, userTag)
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

                        // Undoes the increment. If page 3 fails, page returns to 2 and the next
                        // loadMore asks for page 3 again.
                        page--;
                    }

                    @Override
                    public void handleResult(GetRecommendUserListRespBean resp) {
                        mView.finishRefresh();

                        List<? extends RecommendUserItem> lists = resp.getLists();
                        // An empty page marks the end, so the adapter stops asking for more.
                        // Otherwise completion is reported before the new items are appended.
                        if (lists == null || lists.isEmpty()) {
                            mView.showLoadMoreEnd();
                            return;
                        }

                        mView.showLoadMoreComplete();

                        mView.showByAddMoreList((ArrayList<RecommendUserItem>) lists);
                    }
                });
    }
}
