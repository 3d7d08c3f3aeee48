/*
 * Runs the two recharge requests for a RechargeView. Each request shows the loading view, calls
 * PayApi, unwraps the response with RespTransformers, and subscribes a BaseObserver that is given
 * the view and mCompositeDisposable. Both success and failure hide the loading view, but only a
 * successful result reaches the view, through showRechargeInfo or showPayInfo.
 */
package com.cydalin.pay.recharge;

import android.annotation.SuppressLint;
import android.content.Context;

import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BasePresenter2;
import com.cydalin.pay.api.PayApi;
import com.cydalin.pay.bean.GetRechargeInfoRespBean;
import com.cydalin.pay.bean.PayInfoResp;

public class RechargePresenter extends BasePresenter2<RechargeView> implements PayPresenter {

    public RechargePresenter(Context context, RechargeView view) {
        super(context, view);
    }

    /**
     * 支付
     */
    @Override
    @SuppressLint("CheckResult")
    public void pay(String goodsId, int payType, String openId, String wtyOrderType, String bank, String companyName, String taxNo) {
        mView.showLoadingView();
        // Arguments pass through in the same order; the second one is the pay type, which
        // PayPresenter names orderType.
        PayApi.getPayInfo(goodsId, payType, openId, wtyOrderType, bank, companyName, taxNo)
                .compose(RespTransformers.<PayInfoResp>unwrapNewResp())
                .subscribe(new BaseObserver<PayInfoResp>(mView, mCompositeDisposable) {
                    // On failure only the loading view is hidden here, and showPayInfo is not
                    // called, so the screen keeps its earlier state.
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(PayInfoResp resp) {
                        mView.hideLoadingView();
                        mView.showPayInfo(resp);
                    }
                });
    }

    /**
     * 获取充值信息
     */
    @Override
    @SuppressLint("CheckResult")
    public void loadRechargeInfo() {
        mView.showLoadingView();
        // Takes no arguments; on success the view receives the whole GetRechargeInfoRespBean.
        PayApi.getRechargeInfo()
                .compose(RespTransformers.<GetRechargeInfoRespBean>unwrapNewResp())
                .subscribe(new BaseObserver<GetRechargeInfoRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(GetRechargeInfoRespBean data) {
                        mView.hideLoadingView();
                        mView.showRechargeInfo(data);
                    }
                });
    }
}
