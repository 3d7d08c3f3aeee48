/*
 * Drives a card-collecting screen: each public action calls one LiveRoomApi endpoint, unwraps the
 * response with RespTransformers, and passes the resulting MagicCardMainResp to the view, mostly
 * through showCards. Every subscription goes through a BaseObserver tied to the view and the
 * shared composite disposable, with both toast flags turned off so each observer chooses its own
 * feedback. Buy, redeem and gift turn two error codes into a recharge prompt or the first-recharge
 * page and ignore the rest, while load and draw show one fixed error text. A gift that yields
 * rewards shows a dialog after a delay, and closing it can trigger drawCard.
 */
package com.zenrivio.agora.business.p2p.game.MagicCard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zenrivio.agora.AppNavigator;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.MagicCardMainResp;
import com.zenrivio.agora.ui.welfare.RewardDialog;
import com.mivomex.base.constant.ErrorCode;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.ActivityTracker;
import com.mivomex.base.mvp.BasePresenter2;
import com.zalvotix.usermanager.constant.OriginType;
import com.valmedor.uikit.dialog.CommonDialog;

public class MagicCardPresenterImpl extends BasePresenter2<MagicCardView> implements MagicCardPresenter {

    /**
     * Most recent reward dialog built from a gift result; kept so the next gift result can dismiss
     * it, if it is still on screen, before building a replacement.
     */
    RewardDialog rewardDialog;

    /**
     * Posts the delayed reward-dialog show; the no-argument constructor binds it to the Looper of
     * the thread that builds the presenter.
     */
    private final Handler mHandler = new Handler();

    public MagicCardPresenterImpl(Context context, MagicCardView view) {
        super(context, view);
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending runnable, so a reward dialog queued by giftCard is
        // not shown after the presenter is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    @SuppressLint("CheckResult")

    public void buyCard(int type,String version) {

        LiveRoomApi.buyMagicCard(type,version)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<MagicCardMainResp>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {

                        // Only two error codes get a response: a balance shortfall with a
                        // non-empty message opens a recharge prompt, and the first-recharge code
                        // opens that page. Any other code, or a shortfall with an empty message,
                        // ends with nothing shown. Calling equals on the constant means a null
                        // code simply falls through.
                        if(ErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(code)){
                            if (!TextUtils.isEmpty(msg)) {
                                // The dialog is built on the activity ActivityTracker reports as
                                // current, not on mContext; its right button opens recharge with
                                // the ORIGIN_BY_LiveList type and 0, and its left button does
                                // nothing.
                                CommonDialog.Builder dialog = new CommonDialog.Builder(ActivityTracker.getCurrentActivity());
                                dialog.setTitle("温馨提醒");
                                dialog.setMessage(msg);
                                dialog.setRightText("前往充值");
                                dialog.setClickListener(new CommonDialog.DialogClickListener() {
                                    @Override
                                    public void OnRightClickListener() {
                                        AppNavigator.openRecharge(mContext,OriginType.ORIGIN_BY_LiveList.getType(),0);
                                    }

                                    @Override
                                    public void OnLeftClickListener() {

                                    }
                                });
                                dialog.create().show();
                            }
                        }else if(ErrorCode.NETWORK_ERROR_FIRST_RECHARGE.getType().equals(code)){
                            AppNavigator.openFirstRecharge(mContext);
                        }

                    }

                    @Override
                    public void handleResult(MagicCardMainResp data) {
                        // Passes 0 as the position, where redeem and draw pass -1 and gift passes
                        // the tapped position.
                        mView.showCards(data,0);

                    }

                    // Returning false from both flags turns off the observer's built-in toasts for
                    // communication and business errors.
                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }
                });

    }


    @Override
    @SuppressLint("CheckResult")
    public void loadCardList() {
        LiveRoomApi.getMagicCardMain()
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<MagicCardMainResp>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // Any failure, whatever its code, shows the same fixed text.
                        mView.showError("请求失败");
                    }

                    @Override
                    public void handleResult(MagicCardMainResp data) {
                        // showCardList runs first and showMainInfo last on every success; between
                        // them the code picks either the all-collected state or a card refresh.
                        mView.showCardList(data);
                        // A null list, or one of at most two cards, counts as all collected
                        // without any status check; for example two cards with status "0" still
                        // lead to showAllCollected.
                        if (data .getCard_list() == null || data .getCard_list() .size() <= 2) {
                            mView.showAllCollected();
                        }  else {

                            // Every card must have status "2", and a null status fails the check.
                            // With statuses "2", "1", "2" the flag ends false and showCards gets
                            // -1.
                            boolean allCollected = true;
                            for (int i = 0; i < data.getCard_list().size(); i++) {
                                if (!"2".equals(data .getCard_list() .get(i) .getStatus())) {
                                    allCollected = false;
                                }
                            }
                            if (allCollected) {
                                mView.showAllCollected();
                            }else{
                                mView.showCards(data,-1);
                            }
                        }
                        mView.showMainInfo(data);
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")

    public void redeemCard(int type,String version) {

        // Shares the error handling of buyCard; on success it signals an update before refreshing
        // the cards with -1.
        LiveRoomApi.redeemMagicCard(type,version)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<MagicCardMainResp>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {

                        if(ErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(code)){
                            if (!TextUtils.isEmpty(msg)) {
                                CommonDialog.Builder dialog = new CommonDialog.Builder(ActivityTracker.getCurrentActivity());
                                dialog.setTitle("温馨提醒");
                                dialog.setMessage(msg);
                                dialog.setRightText("前往充值");
                                dialog.setClickListener(new CommonDialog.DialogClickListener() {
                                    @Override
                                    public void OnRightClickListener() {
                                        AppNavigator.openRecharge(mContext,OriginType.ORIGIN_BY_LiveList.getType(),0);
                                    }

                                    @Override
                                    public void OnLeftClickListener() {

                                    }
                                });
                                dialog.create().show();
                            }
                        }else if(ErrorCode.NETWORK_ERROR_FIRST_RECHARGE.getType().equals(code)){
                            AppNavigator.openFirstRecharge(mContext);
                        }

                    }

                    @Override
                    public void handleResult(MagicCardMainResp data) {
                        mView.showCardsUpdated();
                        mView.showCards(data,-1);

                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }
                });

    }


    @Override
    @SuppressLint("CheckResult")
    public void drawCard(int type,String version) {

        LiveRoomApi.drawMagicCard(type,version)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<MagicCardMainResp>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // Any draw failure shows the fixed error text, including draws started
                        // when a reward dialog closes.
                        mView.showError("请求失败");

                    }

                    @Override
                    public void handleResult(MagicCardMainResp data) {
                        // Same success order as redeem: update notice first, then a refresh with
                        // -1.
                        mView.showCardsUpdated();
                        mView.showCards(data,-1);

                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")

    public void  giftCard (int type,String version, String uid,int position) {

        // Only type, version and uid go to the server; position is used only to tell the view
        // which card to refresh and flip. Errors are handled as in buyCard.
        LiveRoomApi.giftMagicCard(type,version,uid)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<MagicCardMainResp>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        if(ErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(code)){
                            if (!TextUtils.isEmpty(msg)) {
                                CommonDialog.Builder dialog = new CommonDialog.Builder(ActivityTracker.getCurrentActivity());
                                dialog.setTitle("温馨提醒");
                                dialog.setMessage(msg);
                                dialog.setRightText("前往充值");
                                dialog.setClickListener(new CommonDialog.DialogClickListener() {
                                    @Override
                                    public void OnRightClickListener() {
                                        AppNavigator.openRecharge(mContext,OriginType.ORIGIN_BY_LiveList.getType(),0);
                                    }

                                    @Override
                                    public void OnLeftClickListener() {

                                    }
                                });
                                dialog.create().show();
                            }
                        }else if(ErrorCode.NETWORK_ERROR_FIRST_RECHARGE.getType().equals(code)){
                            AppNavigator.openFirstRecharge(mContext);
                        }
                    }

                    @Override
                    public void handleResult(MagicCardMainResp resp) {

                      // The view receives the refreshed data for this position before it is told
                      // to flip that card.
                      mView.showCards(resp,position);
                      mView.showCardFlip(position);

                        // A reward dialog is built only when rewards is non-null and non-empty;
                        // otherwise the gift ends after the flip.
                        if (resp .getRewards() != null && resp .getRewards() .size() > 0) {
                            // A dialog still showing is dismissed before the field is overwritten,
                            // since the field is the only handle kept to it.
                            if (rewardDialog != null && rewardDialog.isShowing()) {
                                rewardDialog.dismiss();
                            }
                            rewardDialog = new RewardDialog(mContext, resp .getRewards());
                            rewardDialog .setCloseListener(new RewardDialog.CloseListener() {
                                @Override
                                public void onClose() {
                                    // The check reads the card list from this gift response, not
                                    // fresh data. A null or empty list leaves allCollected true,
                                    // so closing the dialog then calls drawCard; if any card is
                                    // not at status "2", closing does nothing more.
                                    boolean allCollected = true;
                                    for (int i = 0; resp .getCard_list() != null && i < resp .getCard_list() .size(); i++) {
                                        if (!"2".equals(resp .getCard_list() .get(i) .getStatus())) {
                                            allCollected = false;
                                        }
                                    }
                                    if (allCollected) {
                                        // drawCard reuses this gift's type and version, and its
                                        // result refreshes the cards with -1.
                                        drawCard(type,version);
                                    }
                                }
                            });
                            // The dialog is captured now, so the runnable shows the one built
                            // for this result 500 ms later.
                            final RewardDialog dialog = rewardDialog;
                            // If onDestroy runs within the 500 ms, this runnable is removed and
                            // the dialog is never shown.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog .show();
                                }
                            },500);
                        }

                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }
                });
    }

}
