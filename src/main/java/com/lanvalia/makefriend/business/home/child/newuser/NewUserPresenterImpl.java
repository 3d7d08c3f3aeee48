/*
 * Pages through the new-user list from HomeApi and reports each outcome to a NewUserView. page
 * holds the last page asked for; loadInitData and a successful refresh set it to 1, and loadMore
 * raises it before each request and lowers it again on failure. Each request unwraps the response,
 * subscribes with a BaseObserver tied to mCompositeDisposable, and turns a null or empty list into
 * the empty state or the end of load-more.
 */
package com.lanvalia.makefriend.business.home.child.newuser;

import android.content.Context;

import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.lanvalia.makefriend.api.HomeApi;
import com.lanvalia.makefriend.bean.GetNewUserListRespBean;
import com.lanvalia.makefriend.business.home.child.HomeChildItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 新人页：/v1/home/new-lists 分页
 */
public class NewUserPresenterImpl extends BasePresenter2<NewUserView> implements NewUserPresenter {
    /**
     * Starts at 0, so a loadMore before loadInitData would ask for page 1.
     */
    private long page;

    public NewUserPresenterImpl(Context context, NewUserView view) {
        super(context, view);
    }

    @Override
    public void loadInitData() {
        // Reset before the request, so a retry from the failed view also starts over at page 1.
        page = 1;
        mView.showInitLoadingView();
        HomeApi.getNewUserList(page)
                .map(RespTransformers.<GetNewUserListRespBean>unwrapNewResp())
                .subscribe(new BaseObserver<GetNewUserListRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public boolean isToastBusinessError() {
                        // Both toast switches return false here, so a first-load error reaches the
                        // user only through showInitFailedView.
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
                    public void handleResult(GetNewUserListRespBean resp) {
                        mView.hideInitLoadingView();
                        List<? extends HomeChildItem> lists = resp.getLists();
                        if (lists == null || lists.isEmpty()) {
                            mView.showDataEmpty();
                            return;
                        }
                        // The copy turns the wildcard List<? extends HomeChildItem> into the
                        // ArrayList<HomeChildItem> the view takes.
                        mView.showList(new ArrayList<HomeChildItem>(lists));
                    }
                });
    }

    @Override
    public void refreshData() {
        // Asks for page 1 directly and sets page only on success, so a failed refresh keeps the
        // paging position of the rows still on screen.
        HomeApi.getNewUserList(1L)
                .map(RespTransformers.<GetNewUserListRespBean>unwrapNewResp())
                .subscribe(new BaseObserver<GetNewUserListRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable throwable, String apiErrCode, String errMsg) {
                        mView.finishRefresh();
                    }

                    @Override
                    public void handleResult(GetNewUserListRespBean resp) {
                        mView.finishRefresh();
                        page = 1;
                        List<? extends HomeChildItem> lists = resp.getLists();
                        if (lists == null || lists.isEmpty()) {
                            mView.showDataEmpty();
                            return;
                        }
                        mView.showList(new ArrayList<HomeChildItem>(lists));
                    }
                });
    }

    @Override
    public void loadMore() {
        // Increment first and undo on failure: with page 3 loaded the request is for 4; if it
        // fails page returns to 3 and the next load-more asks for 4 again.
        page++;
        HomeApi.getNewUserList(page)
                .map(RespTransformers.<GetNewUserListRespBean>unwrapNewResp())
                .subscribe(new BaseObserver<GetNewUserListRespBean>(mView, mCompositeDisposable) {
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
                    public void handleResult(GetNewUserListRespBean resp) {
                        List<? extends HomeChildItem> lists = resp.getLists();
                        if (lists == null || lists.isEmpty()) {
                            // An empty page ends load-more, and page keeps that empty page's
                            // number until a first load or refresh resets it.
                            mView.showLoadMoreEnd();
                            return;
                        }
                        mView.showLoadMoreComplete();
                        mView.showByAddMoreList(new ArrayList<HomeChildItem>(lists));
                    }
                });
    }
}
