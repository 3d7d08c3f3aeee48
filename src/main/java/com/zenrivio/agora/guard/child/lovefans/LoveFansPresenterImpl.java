/*
 * Presenter for the love-fans tab. It sends both requests through LiveRoomApi, unwraps the
 * responses, and ties each subscription to the shared composite disposable. Loaded clubs go to the
 * view through showClubInfo. A successful join shows a toast and posts a JoinLoveFansTeamEvent so
 * the hosting fragments update. A failed join either shows a recharge dialog, when the error code
 * means insufficient balance, or toasts the server message.
 */
package com.zenrivio.agora.guard.child.lovefans;

import android.content.Context;

import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.JoinClubBean;
import com.mivomex.base.constant.ErrorCode;
import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.ui.AppConfig;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.constant.OriginType;
import com.zalvotix.usermanager.event.JoinLoveFansTeamEvent;
import com.valmedor.uikit.dialog.CommonDialog2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoveFansPresenterImpl extends BasePresenter2<LoveFansView> implements LoveFansPresenter {

    public LoveFansPresenterImpl(Context mContext, LoveFansView mView) {
        super(mContext, mView);
    }

    @Override
    public void loadClubInfo(String type) {
        // On success the unwrapped list is passed straight to the view. On failure,
        // handleException only hides the loading view, so the fragment's clubs stay empty and its
        // join button does nothing.
        LiveRoomApi.getClubInfo(type)
                .compose(RespTransformers.unwrapNewResp())
                .subscribeWith(new BaseObserver<List<JoinClubBean>>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable t, String code, String msg) {
                        mView.hideLoadingView();

                    }

                    @Override
                    public void handleResult(List<JoinClubBean> data) {
                        mView.showClubInfo(data);
                    }
                });
    }

    @Override
    public void joinClub(String anchor_id, int club_id, int priceId) {
        LiveRoomApi.joinClub(anchor_id, club_id, priceId)
                .compose(RespTransformers.unwrapNewResp())
                .subscribeWith(new BaseObserver<Void>(mView, mCompositeDisposable) {
                    // Both default error toasts are turned off, so handleException alone decides
                    // what the user sees. Without this, a balance error could also produce a
                    // generic toast alongside the dialog.
                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable t, String code, String msg) {
                        mView.hideLoadingView();
                        // The balance error is detected by comparing the string code with the
                        // enum's type, so code must match it exactly.
                        if (ErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(code)) {
                            CommonDialog2.CommonDialogBuilder builder = new CommonDialog2.CommonDialogBuilder(mContext);
                            builder.setTitle("余额不足");
                            builder.setMessage("你的" + AppConfig.getInstance().getUserUnit() + "不足，请充值后，再加入真爱粉哦～");
                            builder.setMessageSize(17);
                            builder.setPositiveText("充值");
                            builder.setNegativeText("取消");
                            builder.setListener(new CommonDialog2.CommonDialogListener() {
                                @Override
                                public void onPosClick() {
                                    // The positive button opens the recharge page, passing an
                                    // origin type and an origin_id of 0 as extras.
                                    RouteBuilder routeBuilder = Router.getInstance().build("mmffapp://com.mmff.ffmm/pay/recharge");
                                    routeBuilder.withString("origin", OriginType.ORIGIN_BY_MESSAGE.getType());
                                    routeBuilder.withInt("origin_id", 0);
                                    routeBuilder.navigation(mContext);
                                }

                                @Override
                                public void onNegClick() {

                                }
                            });
                            builder.build().show();

                        } else {
                            // Every other failure shows the server's message as a toast.
                            mView.toastMessage(msg);
                        }
                    }

                    @Override
                    public void handleResult(Void data) {
                        mView.toastMessage("加入成功");
                        // Type 1 is positive, so LoveFansFragment switches to its joined tip and
                        // hides the button, and JoinTeamFragment may move to its second tab.
                        EventBus.getDefault().post(new JoinLoveFansTeamEvent(1, true));
                    }
                });
    }
}
