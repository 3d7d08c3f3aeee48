/*
 * Presenter for the VIP purchase screen that fetches package data and payment details through
 * PayApi and hands the results to a VipView. Each request shows the view's loading state first,
 * unwraps the response with RespTransformers.unwrapNewResp, and subscribes with a BaseObserver
 * tied to the view and to mCompositeDisposable. Every success and failure callback hides the
 * loading state again, so the spinner never outlives a request. Failures do nothing else here; any
 * error toast comes from BaseObserver's own handling. requestPayInfo is expected to run after
 * loadVipData has supplied the package and payment choices whose values it forwards.
 */
package com.cydalin.pay.bevip;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BasePresenter2;
import com.cydalin.pay.api.PayApi;
import com.cydalin.pay.bean.GetVipDataRespBean;
import com.cydalin.pay.bean.PayInfoResp;
import com.sollanor.tool.ToastUtils;

public class VipPresenter extends BasePresenter2<VipView> implements VipContract{

    public VipPresenter(Context context, VipView view) {
        super(context, view);
    }

    /**
     * 获取VIP套餐数据
     */
    @SuppressLint("CheckResult")
    public void loadVipData(){
        // Shown before subscribing; both callbacks below hide it.
        mView.showLoadingView();
        PayApi.getVipData()
        .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<GetVipDataRespBean>(mView,mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable throwable, String code, String message) {
                        // Only the loading state is cleared, and the view keeps whatever it showed
                        // before.
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(GetVipDataRespBean getVipDataRespBean) {
                        mView.hideLoadingView();
                        // The loading state is hidden before the data is shown, so the view
                        // renders the packages without a spinner over them.
                        mView.showVipData(getVipDataRespBean);
                    }
                });
    }

    /**
     * 请求充值信息
     */
    @SuppressLint("CheckResult")
    public void requestPayInfo(String pay_url,int mode,String pay_attach,String pay_extra,String product_type,String product_id,String payment_type){
        // The arguments are passed to PayApi.getPayInfo unchanged and in the same order.
        mView.showLoadingView();
        PayApi.getPayInfo(pay_url,mode,pay_attach,pay_extra,product_type,product_id,payment_type)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<PayInfoResp>(mView,mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable throwable, String code, String message) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(PayInfoResp payInfoResp) {
                        mView.hideLoadingView();
                        // A response without an info block cannot be paid, so the user gets a
                        // configured toast and showPayInfo is skipped.
                        if(payInfoResp.getInfo() == null){
                            ToastUtils.show(mContext, ConfigStrings.getString(""));
                        }else{
                            mView.showPayInfo(payInfoResp);
                        }
                    }

                });
    }



}
