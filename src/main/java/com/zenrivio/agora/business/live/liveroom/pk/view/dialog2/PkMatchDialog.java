/*
 * Runs the automatic opponent search for a live-room PK, in either ranked mode (pkType 1) or
 * random mode (any other value). Pressing the PK button flips between idle and matching through
 * updateMatchUi, which sets isMatching and starts or disposes the search request. startMatch asks
 * the server for a candidate, and invitePk then sends that user an invite. After a failed match or
 * invite, the search retries every second while isMatching stays true. A successful invite posts
 * the PK id on the EventBus, tells the OnMatchListener, and returns the dialog to idle.
 */
package com.zenrivio.agora.business.live.liveroom.pk.view.dialog2;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivio.agora.AppNavigator;
import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.LiveMatchUserInfo;
import com.zenrivio.agora.bean.LiveRoomInviteBean;
import com.zenrivio.agora.business.live.liveroom.pk.view.PKArenaActivity;
import com.zenrivio.agora.event.PKDialogPKIdEvent;
import com.mivomex.base.mvp.BaseDialogView;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.zalvotix.usermanager.UserManager;
import com.sollanor.tool.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.Disposable;

public class PkMatchDialog extends BaseDialogView<PKArenaActivity> implements View.OnClickListener {
    ImageView avatarImage;
    TextView tipText;
    TextView pkButton;
    /**
     * The pending match request; it is disposed before a new search starts and when matching
     * stops, so only one search runs at a time.
     */
    private Disposable disposable;

    /**
     * Every async callback reads this flag, so a cancel by the user wins over any reply still in
     * flight.
     */
    private boolean isMatching = false;
    private int pkType;
    private TextView waitingTitle;
    private ImageView rankRuleIcon;

    private OnMatchListener matchListener;

    /**
     * The title is set here, but the rule icon's visibility is only changed by setPkType.
     */
    public PkMatchDialog(PKArenaActivity context, ViewGroup rootView, int pkType) {
        super(context, rootView);
        this.pkType = pkType;
        if (pkType == 1) {
            waitingTitle.setText("PK排位赛");
        } else {
            waitingTitle.setText("随机pk");
        }
    }


    /**
     * 开始匹配pk
     */
    public void startMatch() {
        // Drops any earlier search so two match replies cannot both lead to an invite.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        BaseObserver<LiveMatchUserInfo> observer = new BaseObserver<LiveMatchUserInfo>(activity, activity.getCompositeDisposable()) {
                    @Override
                    public void handleResult(LiveMatchUserInfo data) {
                        // A reply that arrives after the user cancelled is ignored.
                        if (isMatching) {
                            invitePk(data.getUid(), data);
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        // This code calls updateMatchUi with the current flag, which toggles the
                        // state: an active search stops, and no retry is scheduled.
                        if ("180101".equals(code)) {
                            updateMatchUi(isMatching);
                        } else {
                            if (isMatching) {
                                // Other errors retry after one second on a Handler for the calling
                                // thread, but only while matching.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startMatch();
                                    }
                                }, 1000);
                            }
                        }
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }
                };
        LiveRoomApi.matchPkUser(pkType)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(observer);
        // The observer is stored as the Disposable so the next startMatch or a stop can cancel it.
        disposable = (Disposable) observer;

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pk) {
            // Passing the current flag toggles the state: if idle, matching starts; if matching,
            // it is cancelled.
            updateMatchUi(isMatching);
        } else if (v.getId() == R.id.iv_back) {
            // Stops any search before leaving for the send page, so no invite fires after the
            // dialog is gone.
            updateMatchUi(true);
            activity.hideWaitDialog();
            activity.showSendPage();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_match_pk;
    }

    @Override
    public void show() {
        super.show();
        // Every time the dialog opens, it resets to idle with the search stopped.
        updateMatchUi(true);
    }

    @Override
    protected void initView() {
        tipText = contentView.findViewById(R.id.tv_pk_tip);
        pkButton = contentView.findViewById(R.id.btn_pk);
        avatarImage = contentView.findViewById(R.id.civ_match_avatar);
        waitingTitle = contentView.findViewById(R.id.tv_pk_waiting_title);
        rankRuleIcon = contentView.findViewById(R.id.iv_rank_pk_rule);
        ImageLoader.load(activity, UserManager.getInstance(activity).getUserInfo().getAvatar(), avatarImage);
        pkButton.setOnClickListener(this);
        contentView.findViewById(R.id.iv_back).setOnClickListener(this);
        // 设置排行榜规则链接
        rankRuleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openLiveRoomWeb(activity, "https://web.example:20443/rankingList/#/pkRankRules");
            }
        });
    }

    /**
     * 邀请PK
     */
    public void invitePk(String oppositeUid, LiveMatchUserInfo data) {
        // Ranked mode sends sub_type 4 and any other pkType sends 2; for example, pkType 1 gives
        // 4.
        int sub_type = 2;
        if (pkType == 1) {
            // 排位赛
            sub_type = 4;

        }
        LiveRoomApi.invitePk(oppositeUid, sub_type, 1)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<LiveRoomInviteBean>(activity, activity.getCompositeDisposable()) {

                    @Override
                    public void handleResult(LiveRoomInviteBean data2) {
                        // 发送邀请成功
                        EventBus.getDefault().post(new PKDialogPKIdEvent(data2.getPkId()));
                        if (matchListener != null) {
                            // The listener gets the matched user from the match reply, not from
                            // the invite reply.
                            matchListener.onMatch(data, pkType);
                        }
                        // A successful invite ends matching, so no more retries happen.
                        updateMatchUi(true);

                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        // The invite failed, so keep looking for another opponent while matching.
                        if (isMatching) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The flag is checked again when the timer fires, because the
                                    // user may cancel during the one-second wait.
                                    if (isMatching) {
                                        startMatch();
                                    }
                                }
                            }, 1000);
                        }
                    }
                });

    }


    /**
     * isMatch is the state being left: false starts a search and true stops one.
     */
    public void updateMatchUi(boolean isMatch) {
        if (!isMatch) {
            // 开始匹配
            isMatching = true;
            tipText.setText("系统正在自动匹配PK对象...");
            pkButton.setText("取消匹配");
            startMatch();
        } else {
            // 停止匹配
            isMatching = false;
            tipText.setText("系统将会自动匹配PK对象");
            pkButton.setText("发起PK");
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }

    }

    /**
     * Keep this in step with the constructor: pkType 1 shows the ranked title and the rule icon,
     * and other values show the random title and hide the icon.
     */
    public void setPkType(int pkType) {
        if (pkType == 1) {
            // 排位赛
            waitingTitle.setText("PK排位赛");
            rankRuleIcon.setVisibility(View.VISIBLE);
        } else {
            // 随机PK
            waitingTitle.setText("随机pk");
            rankRuleIcon.setVisibility(View.GONE);
        }
        this.pkType = pkType;

    }

    public void setOnMatchListener(OnMatchListener listener) {
        matchListener = listener;
    }


    /**
     * Called once for each accepted invite, with the candidate the server returned and the current
     * pkType.
     */
    public interface OnMatchListener {
        void onMatch(LiveMatchUserInfo data, int pkType);
    }
}
