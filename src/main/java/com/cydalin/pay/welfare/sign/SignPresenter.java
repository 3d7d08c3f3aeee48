/*
 * Fetches sign-in info through PayApi and hands it to SignView, and sends sign-in requests. init
 * must succeed once before anything else, because it sets initialized and refreshData returns at
 * once without it. onResume refetches when the last successful refresh is more than 10 seconds old
 * or a refresh is still pending. A successful signIn reports success to the view and then
 * refreshes. Each observer gets the view and mCompositeDisposable.
 */
package com.cydalin.pay.welfare.sign;

import android.annotation.SuppressLint;
import android.content.Context;

import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BasePresenter2;
import com.cydalin.pay.api.PayApi;
import com.cydalin.pay.bean.SignInfoBean;
import com.cydalin.pay.bean.SignRespBean;

public class SignPresenter extends BasePresenter2<SignView> implements SignContract {

    /**
     * onResume sets this when the data is stale, and only a successful refresh clears it, so a
     * failed refresh is retried on the next resume.
     */
    private boolean needRefresh;
    private boolean initialized;
    /**
     * This starts at 0, so the first onResume after init always counts as stale.
     */
    private long lastRefreshTime;

    public SignPresenter(Context context, SignView view) {
        super(context, view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void init() {
        mView.showInitLoadingView();
        PayApi.getSignInfo().compose(RespTransformers.unwrapNewResp()).subscribe(new BaseObserver<SignInfoBean>(mView, mCompositeDisposable) {
            @Override
            public void handleException(Throwable throwable, String code, String msg) {
                mView.hideInitLoadingView();
            }

            @Override
            public void handleResult(SignInfoBean bean) {
                mView.hideInitLoadingView();
                mView.showSignInfo(bean);
                initialized = true;
            }
        });
    }

    @Override
    public void onResume() {

        // For example, with the last refresh at 50000 ms, a resume at 61000 gives 11000 > 10000
        // and refreshes, while a resume at 58000 gives 8000 and refreshes only if needRefresh is
        // still set.
        if (System.currentTimeMillis() - lastRefreshTime > 10000) {
            needRefresh = true;
        }

        if (needRefresh) {
            refreshData();
        }
    }

    /**
     * 刷新签到数据
     */
    @SuppressLint("CheckResult")
    public void refreshData() {
        // Nothing is refetched before init has shown data once, and after a failed init every
        // resume does nothing.
        if (!initialized) {
            return;
        }
        PayApi.getSignInfo().compose(RespTransformers.unwrapNewResp()).subscribe(new BaseObserver<SignInfoBean>(mView, mCompositeDisposable) {
            @Override
            public void handleException(Throwable throwable, String code, String msg) {
                mView.hideInitLoadingView();
            }

            @Override
            public void handleResult(SignInfoBean bean) {
                needRefresh = false;
                lastRefreshTime = System.currentTimeMillis();
                mView.showSignInfo(bean);
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void signIn(final int type, int day, final int index) {
        mView.showLoadingView();
        PayApi.signByType1(type, day).compose(RespTransformers.unwrapNewResp()).subscribe(new BaseObserver<SignRespBean>(mView, mCompositeDisposable) {
            @Override
            public void handleException(Throwable throwable, String code, String msg) {
                mView.hideLoadingView();
            }

            @Override
            public void handleResult(SignRespBean bean) {
                mView.hideLoadingView();
                mView.onSignSuccess(index, type);
                // Refetching shows the new sign-in state, and on success it also restarts the
                // 10-second window checked in onResume.
                refreshData();
            }
        });
    }
}
