/*
 * Drives the gift panel of a conversation: it fetches the gift list, picks the send button image,
 * and either sends a gift or asks for one. init is the entry point; it reads the goddess flag and
 * calls getGiftList, whose first success caches the response so later calls only refresh balance
 * and level. sendRequestGift routes each tap, by isLookRE and that flag, to sendGift or
 * requestGift. Their callbacks report to the view with toasts, dialogs, navigation or closing the
 * page. onDestroy disposes the pending list request.
 */
package com.raldalio.messagecenter.common.gift.send;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.cymenia.ConfigStrings;
import com.mivomex.base.ui.AppConfig;
import com.mivomex.base.constant.ErrorCode;
import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.api.MsgApi;
import com.raldalio.messagecenter.bean.resp.GiftListResp;
import com.raldalio.messagecenter.bean.resp.SendGiftResp;
import com.raldalio.messagecenter.common.ShowBalanceOutPop;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.constant.OriginType;
import com.valmedor.uikit.dialog.CommonDialog2;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class SendRequestGiftPresenter extends BasePresenter2<SendRequestGiftContract.View>
        implements SendRequestGiftContract.Presenter {
    /**
     * Read from UserManager only when init runs without a cached list; decides the send button
     * image and, when isLookRE is false, whether sendRequestGift asks for a gift instead of
     * sending one.
     */
    private boolean mIsGoddess;
    /**
     * Null until the first successful list fetch; once set, getGiftList refreshes only balance and
     * level, and init draws it at once before refetching.
     */
    private GiftListResp mGiftListResp;
    ShowBalanceOutPop mSShowBalanceOutPop;
    /**
     * Handle to the latest list request, kept so onDestroy can cancel it if it is still running.
     */
    private Disposable mDisposableGetGiftList;

    public SendRequestGiftPresenter(Context activity, SendRequestGiftContract.View view) {
        super(activity, view);
    }

    @Override
    public void getGiftList(boolean isLookRE) {
        // Only the first load shows the full loading view; refreshes over a cached list run
        // without it.
        if (mGiftListResp == null) {
            mView.showInitLoadingView();
        }

        // isLookRE true passes 2 to the list API, otherwise 1.
        Observable apiCall = MsgApi.getGiftInfoList(isLookRE ? 2 : 1)
                .compose(RespTransformers.unwrapNewResp());
        // Both toast flags return false, so list failures surface only through showInitFailedView.
        BaseObserver<GiftListResp> observer = new BaseObserver<GiftListResp>(mView, mCompositeDisposable) {
                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        SendRequestGiftPresenter.this.mView.showInitFailedView(msg);
                    }

                    @Override
                    public void handleResult(GiftListResp data) {
                        // The cache is checked when the response arrives: with a cached list, for
                        // example after init redrew it, only the balance text and level values
                        // change and the list is not rebuilt.
                        if (mGiftListResp != null) {
                            mGiftListResp = data;

                            SendRequestGiftPresenter.this.mView.showTextPrice(data.getBalance_text());
                            SendRequestGiftPresenter.this.mView.showLevel(data.getUser_current_exp(), data.getUser_level_exp(), data.getUser_grade());
                        } else {
                            // First success: cache the response, drop the loading view and render
                            // the whole list.
                            mGiftListResp = data;

                            SendRequestGiftPresenter.this.mView.hideInitLoadingView();
                            SendRequestGiftPresenter.this.mView.showGiftListInfo(data);
                        }
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }
                };
        apiCall.subscribeWith(observer);
        // Each call overwrites the previous handle, so onDestroy only reaches the most recent
        // request.
        mDisposableGetGiftList = (Disposable) observer;
    }

    @Override
    public void init(boolean isLookRE) {
        // With a cached list, the goddess flag from the earlier init is reused, the cached list is
        // shown immediately, and getGiftList then refreshes only balance and level.
        if (mGiftListResp != null) {
            // Goddess users outside isLookRE get the qiushang selector; every other case gets the
            // send selector.
            if (mIsGoddess && !isLookRE) {
                mView.setBtnSendImageRes(R.drawable.msgcenter_qiushang_gift_bt_selector);
            } else {
                mView.setBtnSendImageRes(R.drawable.msgcenter_send_gift_bt_selector);
            }
            mView.showGiftListInfo(mGiftListResp);
            getGiftList(isLookRE);
        } else {
            mIsGoddess = UserManager.getInstance(mContext).isGoddess();
            if (mIsGoddess && !isLookRE) {
                mView.setBtnSendImageRes(R.drawable.msgcenter_qiushang_gift_bt_selector);
            } else {
                mView.setBtnSendImageRes(R.drawable.msgcenter_send_gift_bt_selector);
            }
            getGiftList(isLookRE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips disposal when no list request was made or it has already ended.
        if (mDisposableGetGiftList != null && !mDisposableGetGiftList.isDisposed()) {
            mDisposableGetGiftList.dispose();
        }
    }

    /**
     * isLiveGift decides which origin type is passed when the low-balance dialog routes onward;
     * sendRequestGift passes isLookRE here.
     */
    public void sendGift(final int giftId, final int count, String conversationId, final String themeId, final boolean isLiveGift) {
        Observable apiCall = MsgApi.postSendGift(giftId, count, conversationId, themeId, isLiveGift)
                .compose(RespTransformers.unwrapNewResp());
        BaseObserver<SendGiftResp> observer = new BaseObserver<SendGiftResp>(mView, mCompositeDisposable) {
                    @Override
                    public boolean isToastCommError() {
                        return super.isToastCommError();
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // A balance error with a non-empty message shows a confirm dialog; there
                        // is no return, so the page is still closed at the end of this method.
                        if (ErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(code)) {
                            if (!TextUtils.isEmpty(msg)) {
                                CommonDialog2.CommonDialogBuilder builder
                                        = new CommonDialog2.CommonDialogBuilder(SendRequestGiftPresenter.this.mContext);
                                builder.setTitle(ConfigStrings.getString(""));
                                builder.setMessage(ConfigStrings.getString("")+ AppConfig.getInstance().getUserUnit()+ ConfigStrings.getString(""));
                                builder.setGravity(Gravity.CENTER);
                                builder.setPosText(ConfigStrings.getString(""));
                                builder.setNegText(ConfigStrings.getString(""));
                                builder.setListener(new CommonDialog2.CommonDialogListener() {
                                    @Override
                                    public void onPosClick() {
                                        RouteBuilder request = Router.getInstance()
                                                .build(ConfigStrings.getString(""));
                                        // Live gifts tag the route with the live-list origin,
                                        // others with the message origin.
                                        request.withParam(ConfigStrings.getString(""), isLiveGift ? OriginType.ORIGIN_BY_LiveList.getType() : OriginType.ORIGIN_BY_MESSAGE.getType());
                                        request.withParam(ConfigStrings.getString(""), 0);
                                        request.navigate(SendRequestGiftPresenter.this.mContext);
                                    }

                                    @Override
                                    public void onNegClick() {

                                    }
                                });

                                CommonDialog2 dialog = builder.build();
                                dialog.show();
                            }
                        } else {
                            // These three codes return early and keep the page open:
                            // first-recharge navigates, refused does nothing, show-msg toasts the
                            // server text.
                            if (ErrorCode.NETWORK_ERROR_FIRST_RECHARGE.getType().equals(code)) {
                                Router.getInstance().build(ConfigStrings.getString(""))
                                        .navigate(SendRequestGiftPresenter.this.mContext);
                                return;
                            } else if (ErrorCode.NETWORK_ERROR_REFUSED.getType().equals(code)) {
                                //被拉黑
                                return;
                            } else if (ErrorCode.NETWORK_ERROR_SHOW_MSG.getType().equals(code)) {
                                SendRequestGiftPresenter.this.mView.showToastMessage(msg);
                                return;
                            }
                        }
                        // Reached for the balance error and for any code not matched above.
                        SendRequestGiftPresenter.this.mView.closeCurrPage();
                    }

                    @Override
                    public void handleResult(SendGiftResp data) {
                        // Success hands the response to the view and confirms with a toast; the
                        // page stays open.
                        SendRequestGiftPresenter.this.mView.updateList(data);
                        SendRequestGiftPresenter.this.mView.toastMessage(ConfigStrings.getString(""));
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }
                };
        apiCall.subscribeWith(observer);
        Disposable disposable = (Disposable) observer;
    }

    /**
     * Subscribes with a plain Observer rather than BaseObserver, so the response is not unwrapped
     * and errors raise no toast; the loading view is hidden on both outcomes.
     */
    public void requestGift(int count, String conversationId, String themeId) {
        mView.showLoadingView();
        MsgApi.postRequestGift(count, conversationId, themeId)
                .subscribe(new Observer<BaseNewRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NotNull BaseNewRespBean baseNewRespBean) {
                        mView.toastMessage(baseNewRespBean.getMessage());

                        mView.hideLoadingView();
                        // The server message is toasted whatever the code, but the page closes
                        // only for code 200.
                        if (baseNewRespBean.getCode() == 200) {
                            mView.closeCurrPage();
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void sendRequestGift(final int giftId, final int count, String conversationId, final String themeId, final boolean isLookRE) {
        // Only the goddess case outside isLookRE asks for a gift, and that request carries no
        // giftId; every other case sends giftId directly.
        if (isLookRE) {  // 查看真实   直接发礼物
            sendGift(giftId, count, conversationId, themeId, isLookRE);
        } else { //查看非真实
            if (mIsGoddess) { //主播  请求礼物
                requestGift(count, conversationId, themeId);
            } else { // 客户，礼物
                sendGift(giftId, count, conversationId, themeId, isLookRE);
            }
        }
    }
}
