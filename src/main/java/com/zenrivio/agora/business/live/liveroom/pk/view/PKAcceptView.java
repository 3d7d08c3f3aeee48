/*
 * Shows the incoming PK request screen. It fills in the opponent's avatar and either the nickname
 * or a ranked-match label, runs a 10-second countdown on the accept button, and shows the refusal
 * price. Accept, reject and countdown expiry all go through respondToPk, which sends the choice
 * for activity.pkId and, on success, cancels the timer and closes the page. initView reads
 * activity.pkBean, so the activity must have it set before the view is built, and the view keeps
 * the activity from moving to the back while it is shown.
 */
package com.zenrivio.agora.business.live.liveroom.pk.view;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivio.agora.AppNavigator;
import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.mivomex.base.constant.ErrorCode;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BaseSubView;
import com.mivomex.base.ui.AppConfig;
import com.sollanor.tool.ImageLoader;

/**
 * 响应pk的界面
 */

public class PKAcceptView extends BaseSubView<PKArenaActivity> {

    /**
     * 同意/拒绝配对PK
     */
    private Button acceptButton;
    private LinearLayout rejectLayout;

    /**
     * The running countdown; respondToPk's success handler cancels it so a late onFinish does not
     * send a second response.
     */
    CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_pk_layout_pk_accept;
    }

    public PKAcceptView(PKArenaActivity activity, ViewGroup rootLayout) {
        super(activity, rootLayout);
    }

    @Override
    protected void initView() {
        acceptButton = rootView.findViewById(R.id.btn_accept_pk);
        rejectLayout = rootView.findViewById(R.id.btn_reject_pk);
        ImageView avatarImage = rootView.findViewById(R.id.civ_pk_accept_avatar);
        TextView nicknameText = rootView.findViewById(R.id.tv_pk_accept_nickname);
        TextView pkType = rootView.findViewById(R.id.tv_wait_dialog_title);
        TextView priceText = rootView.findViewById(R.id.tv_reject_price);
        // A match type of 4 gets the ranked title, and the nickname slot shows a same-level or
        // cross-level label instead of the opponent's name.
        if (activity.pkBean != null &&
                activity.pkBean.getMatch_type() == 4) {
            pkType.setText("PK排位赛");
            if (activity.pkBean.getSame_level() == 1) {
                nicknameText.setText("同段位PK");
            } else {
                nicknameText.setText("跨段位PK");
            }
        } else {
            nicknameText.setText(activity.pkBean.getNickname());
        }
        ImageLoader.loadImage(activity, activity.pkBean.getAvatar(), avatarImage);

        // Ticks every 1000 ms for 10000 ms in total; the seconds use integer division, so 9400 ms
        // remaining shows as 9s.
        countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                acceptButton.setText("同意（" + millisUntilFinished / 1000 + "s）");
            }

            @Override
            public void onFinish() {
                activity.finish();
                CountDownTimer cdt = countDownTimer;
                if (cdt != null) {
                    cdt.cancel();
                }
                // 排位赛且开启了拒绝开关时，超时按同意处理
                if (activity.pkBean != null &&
                        activity.pkBean.getMatch_type() == 4 &&
                        activity.pkBean.getRefuse_switch() == 1) {
                    respondToPk(1);
                } else {
                    respondToPk(2);
                }
            }
        }.start();
        // Both buttons send their answer immediately, and the countdown keeps running until a
        // response succeeds.
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                respondToPk(1);
            }
        });
        rejectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                respondToPk(2);
            }
        });
        // The price line appears only when refusal is switched on and the fee is nonzero;
        // remaining free refusals take priority, for example fee 50 with no free times left shows
        // (50 plus the user unit per time).
        if (activity.pkBean.getRefuse_switch() == 1 && activity.pkBean.getRefuse_fee() != 0) {
            priceText.setVisibility(View.VISIBLE);
            if (activity.pkBean.getRefuse_free_times() > 0) {
                priceText.setText("(" + "今日免费拒绝" + activity.pkBean.getRefuse_free_times() + "次)");
            } else {
                priceText.setText("(" + activity.pkBean.getRefuse_fee() +
                        AppConfig.getInstance().getUserUnit() + "/次)");
            }
        } else {
            priceText.setVisibility(View.GONE);
        }

        // Holds the activity in the foreground while the request is pending.
        activity.setCanMoveToBack(false);
    }

    /**
     * 响应pk
     *
     * @param responseState 1 同意，2 拒绝
     */
    public void respondToPk(int responseState) {
        // Sends the answer (1 accept, 2 reject) for activity.pkId; on failure the page and timer
        // stay as they are.
        LiveRoomApi.respondPk(activity.pkId, responseState)
                .map(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<Void>(activity, activity.getCompositeDisposable()) {
                    @Override
                    public void handleResult(Void data) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        activity.closeCurrPage();
                    }

                    @Override
                    public boolean isToastCommError() {
                        // Both toast flags return false so the base observer stays silent and
                        // handleException alone decides what the user sees.
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String errorMessage) {
                        // A low balance opens the recharge dialog only if the server gave a
                        // message, a first-recharge code opens the first-recharge page, and any
                        // other code toasts the message.
                        if (ErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(code)) {
                            if (!TextUtils.isEmpty(errorMessage)) {
                                activity.showRechargeDialog(errorMessage);
                            }
                        } else if (ErrorCode.NETWORK_ERROR_FIRST_RECHARGE.getType().equals(code)) {
                            AppNavigator.openFirstRecharge(activity);
                        } else {
                            activity.toastMessage(errorMessage);
                        }
                    }
                });
    }
}
