/*
 * Supplies the floating window image for the private index screen. loadFloatingInfo returns at
 * once for VIP users. Otherwise it requests the floating info, unwraps the response through
 * RespTransformers, and passes the cover to the view only when it is non-empty. The observer is
 * built with the view and the presenter's composite disposable. Its error handler makes no view
 * call, so on failure nothing is shown.
 */
package com.dalronor.privatemodule.business;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.dalronor.privatemodule.api.ApiService;
import com.dalronor.privatemodule.bean.FloatingInfoRespBean;
import com.zalvotix.usermanager.UserManager;

import io.reactivex.Observable;

public class FloatingWindowPresenter extends BasePresenter2<PrivateIndexView> implements
        PrivateIndexPresenter {

    public FloatingWindowPresenter(@NonNull Context context, PrivateIndexView view) {
        super(context, view);
    }

    @Override
    public void loadFloatingInfo() {
        // VIP users get no request at all, so showFloatingWindow is never called for them.
        if (UserManager.getInstance(mContext).getUserInfo().checkIsVip()) {
            return;
        }
        Observable apiCall = ApiService.getInstance()
                .getFloatingInfo(RespTransformers
                        .unwrapNewResp());
        BaseObserver observer = new BaseObserver<FloatingInfoRespBean.DataBean>(mView,
                mCompositeDisposable) {

            @Override
            public void handleResult(FloatingInfoRespBean.DataBean data) {
                String img = data.getCover();
                // TextUtils.isEmpty treats null and "" alike, so the view is never handed a
                // missing image.
                if (TextUtils.isEmpty(img))
                    return;
                FloatingWindowPresenter.this.mView.showFloatingWindow(img);
            }

            @Override
            public void handleException(Throwable e, String code, String errorMsg) {
            }
        };
        // The request starts only here, when the observer subscribes.
        apiCall.subscribe(observer);
    }
}
