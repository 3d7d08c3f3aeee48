/*
 * Fetches rice info and payment parameters through PayApi and hands the results to MiZuVipView.
 * Each request shows the loading view first, and both the error and result handlers hide it, so
 * neither outcome leaves it showing. Responses pass through RespTransformers.unwrapNewResp before
 * reaching the BaseObserver callbacks, which receive the view and the presenter's composite
 * disposable.
 */
package com.cydalin.pay.bemizuvip;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BasePresenter2;
import com.cydalin.pay.api.PayApi;
import com.cydalin.pay.bean.PayInfoResp;
import com.cydalin.pay.bean.RiceInfoBean;
import com.sollanor.tool.ToastUtils;

public class MiZuVipPresenterImpl extends BasePresenter2<MiZuVipView> implements MiZuVipPresenter {


    public MiZuVipPresenterImpl(Context context, MiZuVipView view) {
        super(context, view);
    }

    /**
     * 获取米粒信息
     *
     */
    @Override
    @SuppressLint("CheckResult")
    public void loadRiceInfo() {
        // Loading is shown before subscribing; the error handler below only hides it and does not
        // pass the failure on to the view.
        mView.showLoadingView();
        PayApi.getRiceInfo()
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<RiceInfoBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(RiceInfoBean result) {
                        mView.hideLoadingView();
                        mView.showRiceInfo(result);
                    }
                });

    }

    /**
     * 支付
     */
    @SuppressLint("CheckResult")
    @Override
    public void submitPay(String amount, int pay_method, String rid, String key, String system_version, String token, String cny, String returnurl) {
        mView.showLoadingView();
        PayApi.getPayInfo(amount, pay_method, rid, key, system_version, token, cny, returnurl)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<PayInfoResp>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(PayInfoResp result) {
                        mView.hideLoadingView();
                        // A result without info ends in a toast instead, so showPayInfo is only
                        // called when info is non-null.
                        if (result.getInfo() == null) {
                            ToastUtils.show(mContext, ConfigStrings.getString(""));
                        } else {
                            mView.showPayInfo(result);
                        }
                    }
                });
    }
}
