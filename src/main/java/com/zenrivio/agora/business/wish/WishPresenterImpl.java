/*
 * Loads the anchor's current wish record for the view and submits an edited record back to the
 * server. init shows a loading view, unwraps the API response and passes a non-null record to
 * showRecord. submit checks required fields locally, then posts them, and on success broadcasts a
 * reload event and closes the page. Both paths hide the loading view on error as well as on a
 * result.
 */
package com.zenrivio.agora.business.wish;

import android.content.Context;
import android.text.TextUtils;

import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.AnchorWishRecordInfo;
import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.webview.event.WebEvent;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.sollanor.tool.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class WishPresenterImpl extends BasePresenter2<WishView> implements WishPresenter {

    public WishPresenterImpl(@NotNull Context context, @NotNull WishView mView) {
        super(context, mView);
    }

    @Override
    public void init() {
        mView.showLoadingView();

        LiveRoomApi.getApi()
                .map(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<AnchorWishRecordInfo>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String message, String code) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(AnchorWishRecordInfo result) {
                        mView.hideLoadingView();
                        if (result != null) {
                            //显示心愿详情
                            mView.showRecord(result);
                        }
                    }
                });
    }

    @Override
    public void submit(AnchorWishRecordInfo recordInfo) {
        // Checks run in order and stop at the first failure: join way, then scope, then prize
        // count. The count is checked only when a prize id is set, so with no prize an empty count
        // is accepted.
        if (TextUtils.isEmpty(recordInfo.getJoin_type())) {
            ToastUtils.show(mContext, "请设置参与方式");
            return;
        }
        if (TextUtils.isEmpty(recordInfo.getScope())) {
            ToastUtils.show(mContext, "请设置参与对象");
            return;
        }

        if (!TextUtils.isEmpty(recordInfo.getPrize_id()) && TextUtils.isEmpty(recordInfo.getPrize_num())) {
            ToastUtils.show(mContext, "请设置奖励数量");
            return;
        }
        mView.showLoadingView();
        // The delay time, gift ids and gift count are sent as they stand with no local check, so
        // empty values reach the server.
        LiveRoomApi.submitWish(recordInfo.getPrize_id(), recordInfo.getPrize_num(), recordInfo.getScope(), recordInfo.getJoin_type(), recordInfo.getJoin_gift_id(), recordInfo.getOpen_gift_num(), recordInfo.getDelay_time(), recordInfo.getJoin_second_gift_id()).
                subscribe(new Observer<BaseNewRespBean<Void>>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NotNull BaseNewRespBean<Void> bean) {
                        mView.hideLoadingView();
                        mView.toastMessage(bean.getMessage());
                        // The server message is always shown. Only code 200 posts a reload WebEvent and
                        // closes the page; any other code keeps the page open.
                        if(bean.getCode() == 200){
                            EventBus.getDefault().post(new WebEvent(WebEvent.TYPE_RELOAD));
                            mView.closeCurrPage();
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable t) {
                        t.printStackTrace();
                        mView.hideLoadingView();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
