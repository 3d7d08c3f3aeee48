/*
 * Runs the guard-knight network calls and reports their results to the view. Loading hands the
 * tier list straight to showClubs; on failure it only hides the loading view. A successful join
 * posts a JoinLoveFansTeamEvent carrying the join type, which the fragment turns into a renew
 * label and a tier reselection. An insufficient-balance error opens a dialog offering the recharge
 * page, and any other error is shown as a toast.
 */
package com.zenrivio.agora.guard.child.guardknight;

import android.content.Context;
import android.view.Gravity;

import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.JoinClubBean;
import com.mivomex.base.ui.AppConfig;
import com.mivomex.base.constant.ErrorCode;
import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.event.JoinLoveFansTeamEvent;
import com.zalvotix.usermanager.constant.OriginType;
import com.valmedor.uikit.dialog.CommonDialog2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GuardKnightPresenterImpl extends BasePresenter2<GuardKnightView> implements GuardKnightPresenter {


    public GuardKnightPresenterImpl(Context context, GuardKnightView mView) {
        super(context, mView);
    }

    @Override
    public void loadClubs(String anchorId) {
        // Responses pass through RespTransformers.unwrapNewResp before the observer sees them, and
        // the observer is handed mCompositeDisposable along with the view.
        LiveRoomApi.getClubList(anchorId).compose(RespTransformers.unwrapNewResp()).subscribe(new BaseObserver<List<JoinClubBean>>(mView, mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String errorCode, String msg) {
                mView.hideLoadingView();
            }

            @Override
            public void handleResult(List<JoinClubBean> data) {
                mView.showClubs(data);
            }
        });
    }

    @Override
    public void joinClub(String anchorId, int clubId, int priceId, int joinType) {
        LiveRoomApi.joinClub(anchorId, clubId, priceId).compose(RespTransformers.unwrapNewResp()).subscribe(new BaseObserver<Void>(mView, mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String errorCode, String msg) {
                // Only the insufficient-balance code gets the dialog. The positive button routes
                // to the recharge page with a message origin and origin id 0; the negative button
                // does nothing extra.
                if (ErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(errorCode)) {
                    CommonDialog2.CommonDialogBuilder builder = new CommonDialog2.CommonDialogBuilder(mContext);
                    builder.setTitle("余额不足");
                    builder.setMessage("你的" + AppConfig.getInstance().getUserUnit() + "不足，请充值后，再加入守护骑士哦～");
                    builder.setGravity(Gravity.CENTER);
                    builder.setPositiveText("充值");
                    builder.setNegativeText("取消");
                    builder.setListener(new CommonDialog2.CommonDialogListener() {
                        @Override
                        public void onPosClick() {
                            RouteBuilder routeBuilder = Router.getInstance().build("mmffapp://com.mmff.ffmm/pay/recharge");
                            routeBuilder.withString("origin", OriginType.ORIGIN_BY_MESSAGE.getType());
                            routeBuilder.withInt("origin_id", 0);
                            routeBuilder.navigate(mContext);
                        }

                        @Override
                        public void onNegClick() {
                        }
                    });
                    builder.create().show();
                } else {
                    mView.toastMessage(msg);
                }

            }

            // Both toast hooks return false, which leaves what the user sees to handleException
            // above: a dialog or a toast of msg.
            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public void handleResult(Void data) {
                // The joinType argument is never sent to the server. It only travels in this event
                // so the fragment can relabel the button and reselect the tier.
                EventBus.getDefault().post(new JoinLoveFansTeamEvent(joinType, true));
            }
        });
    }
}
