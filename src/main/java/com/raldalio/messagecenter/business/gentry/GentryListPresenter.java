/*
 * Loads the list page by page from MsgApi and sends each result to the view. Every request unwraps
 * its response with RespTransformers and subscribes a BaseObserver tied to mCompositeDisposable.
 * init and refreshData both reset mCurrentPageIndex to 1; only init shows and hides the
 * full-screen loading view. getMoreData advances the index and steps it back if the request fails.
 * changeAutoCallStatus sends the new auto-call state to the server and, on success, updates the
 * cached app init data and the button text.
 */
package com.raldalio.messagecenter.business.gentry;

import android.content.Context;

import com.cymenia.ConfigStrings;
import com.mivomex.base.AppContext;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BasePresenter2;
import com.raldalio.messagecenter.api.MsgApi;
import com.raldalio.messagecenter.bean.GetGentryListRespBean;
import com.raldalio.messagecenter.bean.MsgEmptyBean;
import com.zalvotix.usermanager.model.AppInitDataBean;
import com.sollanor.tool.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class GentryListPresenter extends BasePresenter2<GentryListContract.View> implements GentryListContract.Presenter {

    /**
     * 1-based number of the last page requested; shared by init, refreshData and getMoreData.
     */
    private long mCurrentPageIndex;

    public GentryListPresenter(Context context, GentryListContract.View view) {
        super(context, view);
    }

    @Override
    public void init() {
        mCurrentPageIndex = 1;
        mView.showInitLoadingView();
        // A failure here leaves the error view up, and its retry calls init again.
        MsgApi.getGentryList(mCurrentPageIndex).compose(RespTransformers.<List<GetGentryListRespBean.GentryData>>unwrapNewResp()).subscribe(new BaseObserver<List<GetGentryListRespBean.GentryData>>(mView, mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String code, String msg) {
                mView.showInitFailedView(msg);
            }

            @Override
            public void handleResult(List<GetGentryListRespBean.GentryData> data) {
                mView.hideInitLoadingView();
                // A null or empty first page shows the empty state instead of an empty list.
                if (data == null || data.isEmpty()) {
                    mView.showDataEmpty();
                } else {
                    // The cast assumes the unwrapped list is an ArrayList, as the view methods
                    // take that type.
                    mView.showList((ArrayList<GetGentryListRespBean.GentryData>) data);
                }
            }
        });

    }

    @Override
    public void refreshData() {
        mCurrentPageIndex = 1;
        MsgApi.getGentryList(mCurrentPageIndex).compose(RespTransformers.<List<GetGentryListRespBean.GentryData>>unwrapNewResp()).subscribe(new BaseObserver<List<GetGentryListRespBean.GentryData>>(mView, mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String code, String msg) {
                // On failure only the refresh indicator stops; the rows already shown stay as they
                // were.
                mView.finishRefresh();
            }

            @Override
            public void handleResult(List<GetGentryListRespBean.GentryData> data) {
                mView.finishRefresh();
                if (data == null || data.isEmpty()) {
                    mView.showDataEmpty();
                } else {
                    mView.showList((ArrayList<GetGentryListRespBean.GentryData>) data);
                }
            }
        });
    }

    @Override
    public void getMoreData() {
        // Incremented before the request: with page 1 shown it asks for page 2, and on failure it
        // drops back to 1 so the next attempt asks for page 2 again.
        mCurrentPageIndex++;
        MsgApi.getGentryList(mCurrentPageIndex).compose(RespTransformers.<List<GetGentryListRespBean.GentryData>>unwrapNewResp()).subscribe(new BaseObserver<List<GetGentryListRespBean.GentryData>>(mView, mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String code, String msg) {
                mView.showLoadMoreFailed();
                mCurrentPageIndex--;
            }

            @Override
            public void handleResult(List<GetGentryListRespBean.GentryData> data) {
                mView.finishRefresh();
                if (data == null || data.isEmpty()) {
                    // A null or empty page marks the end, so the adapter stops asking for more.
                    mView.showLoadMoreEnd();
                } else {
                    mView.showLoadMoreComplete();
                    mView.showByAddMoreList((ArrayList<GetGentryListRespBean.GentryData>) data);
                }
            }
        });
    }

    @Override
    public void changeAutoCallStatus(final boolean isOpen) {
        // The request sends 1 for on and 2 for off. On success the cached value is stored as 2 for
        // on and 1 for off, the numbering the fragment reads at start-up.
        MsgApi.switchAutoCall(isOpen ? 1 : 2).compose(RespTransformers.unwrapNewResp()).subscribe(new BaseObserver<MsgEmptyBean>(mView, mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String code, String msg) {
                // A failure is only logged; the cached value and button text stay as they were.
                LogUtils.logInfo(msg);
            }

            @Override
            public void handleResult(MsgEmptyBean data) {
                AppInitDataBean appInitDataBean = AppContext.getInstance().getAppInitData();
                if (isOpen) {
                    appInitDataBean.setAutoCall(2);
                    mView.updateBtnAutoCallText(ConfigStrings.getString(""));
                } else {
                    appInitDataBean.setAutoCall(1);
                    mView.updateBtnAutoCallText(ConfigStrings.getString(""));
                }
            }
        });
    }
}
