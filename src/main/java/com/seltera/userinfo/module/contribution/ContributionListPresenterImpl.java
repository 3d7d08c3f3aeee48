/*
 * Fetches ranking pages and routes each answer to the view. Page 1 comes from loadData, which
 * first shows the loading state, or from refreshData; it replaces the list and my rank. loadMore
 * asks for the page after the last answered one and appends it. The page counter is the only state
 * shared between calls, and it moves only when a response arrives.
 */
package com.seltera.userinfo.module.contribution;

import android.content.Context;

import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.rx.observer.BaseSubscriber;
import com.mivomex.base.rx.observer.RespTransformers;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.ContributionListRespBean;

import java.util.ArrayList;

/**
 * Page 1 on open (with a loading state) or on refresh (pull), later pages on load-more; the header shows the top 3
 * and my own rank.
 */
public class ContributionListPresenterImpl extends BasePresenter2<ContributionListView> implements ContributionListPresenter {
    /**
     * The last page number that got a response; failures leave it unchanged, so a retried
     * load-more asks for the same page again.
     */
    private int page = 1;

    public ContributionListPresenterImpl(Context context, ContributionListView view) {
        super(context, view);
    }

    @Override
    public void loadData(String userId, String dateType) {
        mView.showInitLoadingView();
        request(userId, dateType, 1);
    }

    @Override
    public void refreshData(String userId, String dateType) {
        request(userId, dateType, 1);
    }

    @Override
    public void loadMore(String userId, String dateType) {
        request(userId, dateType, page + 1);
    }

    private void request(String userId, String dateType, final int wanted) {
        BaseSubscriber<ContributionListRespBean> subscriber = new BaseSubscriber<ContributionListRespBean>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(ContributionListRespBean data) {
                ArrayList<ContributionItem> rows = new ArrayList<>();
                if (data.getRank_list() != null) {
                    rows.addAll(data.getRank_list());
                }
                // This is set even for an empty page: after pages 1 and 2, an empty page 3 ends
                // loading and leaves the counter at 3.
                page = wanted;
                if (wanted == 1) {
                    mView.hideInitLoadingView();
                    mView.finishRefresh();
                    mView.showList(rows);
                    // A page-1 response without a user rank leaves showUserRank uncalled.
                    if (data.getUser_rank() != null) {
                        mView.showUserRank(data.getUser_rank());
                    }
                } else if (rows.isEmpty()) {
                    mView.showLoadMoreEnd();
                } else {
                    mView.showByAddMoreList(rows);
                    mView.showLoadMoreComplete();
                }
            }

            @Override
            public void handleException(Throwable e, String code, String msg) {
                // A page-1 failure stops the pull indicator and shows the failure screen with the
                // server message; a failure on a later page only marks load-more as failed,
                // without touching the list.
                if (wanted == 1) {
                    mView.finishRefresh();
                    mView.showInitFailedView(msg);
                } else {
                    mView.showLoadMoreFailed();
                }
            }
        };
        UserInfoApi.getRankList(wanted, userId, dateType)
                .map(RespTransformers.<ContributionListRespBean>unwrapNewResp())
                .subscribe(subscriber);
    }
}
