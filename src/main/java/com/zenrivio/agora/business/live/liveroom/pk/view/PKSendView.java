/*
 * First PK screen, where the user starts a random, ranked or appointed PK, views the rules or
 * records, or toggles refusal of invitations. Clicks do nothing until loadPkSetting stores the
 * settings, and each PK option then checks its own permission flag before handing off to the
 * activity. pkState and pkMode remember the last option started so restorePkState can reopen it.
 * The refusal toggle flips the icon first, then sends the flag to the server and broadcasts
 * PKFlagChangeEvent once the server accepts it.
 */
package com.zenrivio.agora.business.live.liveroom.pk.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.PKSettingBean;
import com.zenrivio.agora.event.PKFlagChangeEvent;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BaseSubView;
import com.sollanor.tool.ToastUtils;
import com.valmedor.uikit.dialog.CommonDialog2;
import com.valmedor.uikit.dialog.RuleDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * pk第一个界面视图
 */

public class PKSendView extends BaseSubView<PKArenaActivity> implements View.OnClickListener {

    /**
     * Built on first use and reused for later shows; inviteDialog works the same way.
     */
    private RuleDialog ruleDialog;
    /**
     * 发起PK的方式（0未发起，1随机或排位匹配，2指定PK）
     */
    private int pkState = 0;
    /**
     * Match mode of the last random or ranked start (0 random, 1 ranked), read by restorePkState
     * when pkState is 1.
     */
    private int pkMode = 0;
    /**
     * Null until loadPkSetting succeeds. While null, onClick ignores every click, including rule
     * and record. Load failures show a toast, and it stays null until reloadSetting succeeds.
     */
    private PKSettingBean pkSetting;
    private CommonDialog2 inviteDialog;
    private ImageView refuseInvitedIcon;


    public PKSendView(PKArenaActivity activity, ViewGroup rootLayout, int animationResId) {
        super(activity, rootLayout);
    }

    /**
     * 发起匹配PK（0随机，1排位）
     */
    private void startPk(int mode) {
        // Hides the wait dialog before marking the state as a match and opening the match dialog.
        activity.hideWaitDialog();
        pkState = 1;
        activity.showRandomPkDialog(mode);
    }

    @Override
    protected void initView() {
        refuseInvitedIcon = rootView.findViewById(R.id.iv_refuse_invited);

        rootView.findViewById(R.id.tv_pk_by_random).setOnClickListener(this);
        rootView.findViewById(R.id.tv_pk_by_appoint).setOnClickListener(this);
        rootView.findViewById(R.id.tv_pk_by_rank).setOnClickListener(this);
        rootView.findViewById(R.id.ll_refuse_invited).setOnClickListener(this);
        rootView.findViewById(R.id.tv_pk_rule).setOnClickListener(this);
        rootView.findViewById(R.id.tv_pk_record).setOnClickListener(this);
    }

    /**
     * Fetches again, for callers that need the settings after a failed load left pkSetting null.
     */
    public void reloadSetting() {
        loadPkSetting();
    }

    public void loadPkSetting() {
        LiveRoomApi.getInstance()
                .map(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<PKSettingBean>(null, activity.getCompositeDisposable()) {
                    @Override
                    public void handleResult(PKSettingBean data) {
                        pkSetting = data;
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String errorMessage) {
                        ToastUtils.show(activity, errorMessage);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_pk_layout_pk_send;
    }

    /**
     * 开始与指定人pk
     */
    public void startAppointPk() {
        pkState = 2;
        activity.hideWaitDialog();
        activity.showAppointPage();
    }

    public void restorePkState() {
        // With pkState 0 nothing has been started, so nothing is reopened.
        if (pkState == 1) {
            startPk(pkMode);
        } else if (pkState == 2) {
            startAppointPk();
        }
    }

    @Override
    public void onClick(View v) {
        if (pkSetting == null) {
            return;
        }
        int id = v.getId();
        // Each of the three PK buttons needs its status flag equal to 1; otherwise the same
        // no-permission toast appears and the state is not changed.
        if (id == R.id.tv_pk_by_random) {
            //判断是否开启随机PK权限
            if (pkSetting.getPk_rand_status() == 1) {
                startPk(0);
                // pkMode is written after startPk, which does not read it, so the order does not
                // matter.
                pkMode = 0;
            } else {
                ToastUtils.show(activity, "您暂未开启该权限，无法进行PK");
            }
        } else if (id == R.id.tv_pk_by_appoint) {
            //判断是否开启指定PK权限
            if (pkSetting.getPk_assign_status() == 1) {
                startAppointPk();
            } else {
                ToastUtils.show(activity, "您暂未开启该权限，无法进行PK");
            }
        } else if (id == R.id.tv_pk_by_rank) {
            //判断是否开启排位PK权限
            if (pkSetting.getPk_rank_status() == 1) {
                startPk(1);
                pkMode = 1;
            } else {
                ToastUtils.show(activity, "您暂未开启该权限，无法进行PK");
            }
        } else if (id == R.id.tv_pk_rule) {
            showRuleDialog();
        } else if (id == R.id.tv_pk_record) {
            openPkRecord();
        } else if (id == R.id.ll_refuse_invited) {
            // A selected icon means invitations and system matches are refused. Selecting sends
            // flag 2 and shows the tip, and clearing sends flag 1. The icon changes before the
            // request and is reverted if the request fails.
            if (!refuseInvitedIcon.isSelected()) {
                refuseInvitedIcon.setSelected(true);
                updatePkFlag(2);
                showInviteTipDialog();
            } else {
                refuseInvitedIcon.setSelected(false);
                updatePkFlag(1);
            }
        }
    }

    private void showRuleDialog() {
        if (ruleDialog == null) {
            RuleDialog.Builder mBuilder = new RuleDialog.Builder(activity);
            mBuilder.setTitle("规则说明");
            String content = "PK竞技赛如何开启PK？主要有两种PK方式：随机PK和指定PK。\n\n" +
                    "随机PK：发起PK后，系统将会自动为你匹配一个主播，匹配成功后，等待对方接受，当对方接受PK后，系统将会进行倒计时5S，5S后进入PK过程。\n\n" +
                    "指定PK：可以选择正在直播的主播进行发起PK，发起后，等待对方接受，接受后，系统将会进行倒计时5S，5S后进入PK过程。";

            mBuilder.setMessage(content);
            mBuilder.setGravity(Gravity.START);  //设置显示内容的对齐方式
            mBuilder.setMessageSize(12);
            ruleDialog = mBuilder.build();
        }
        ruleDialog.show();
    }

    /**
     * 打开pk记录
     */
    private void openPkRecord() {
        // Hides the wait dialog before the records dialog opens.
        activity.hideWaitDialog();
        activity.showRewardDialog();
    }

    /**
     * 弹出拒绝邀请提示
     */
    private void showInviteTipDialog() {
        if (inviteDialog == null) {
            CommonDialog2.CommonDialogBuilder builder = new CommonDialog2.CommonDialogBuilder(activity);
            builder.setTitle("PK邀请/匹配");
            builder.setMessage("勾选后，将不会接收其他主播PK邀请和也不会接收系统匹配PK，无法进行PK");
            builder.setGravity(Gravity.CENTER);
            builder.setPositiveText("我知道了");
            inviteDialog = builder.build();
        }
        inviteDialog.show();
    }

    /**
     * Sets the icon from outside without sending a flag request, unlike a click; an icon already
     * in that state is left alone.
     */
    public void setRefuseInvited(boolean flag) {
        if (refuseInvitedIcon.isSelected() == flag){
            return;
        }
        refuseInvitedIcon.setSelected(flag);
    }

    public void updatePkFlag(int flag) {
        LiveRoomApi.setPkFlag(flag)
                .map(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<Void>(null, activity.getCompositeDisposable()) {
                    @Override
                    public void handleResult(Void data) {
                        // Posted only after the server accepts the flag, with the same value that
                        // was sent. Failures revert the icon and show a toast.
                        EventBus.getDefault().post(new PKFlagChangeEvent(flag));
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String errorMessage) {
                        // Reverts the optimistic icon change: a failed flag 2 leaves it
                        // unselected, and a failed flag 1 leaves it selected.
                        refuseInvitedIcon.setSelected(flag != 2);
                        ToastUtils.show(activity, errorMessage);
                    }
                });
    }

}
