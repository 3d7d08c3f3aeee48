/*
 * Hosts the PK screens in a single FrameLayout. The presenter from initPresenter picks the page
 * for pkType through onPkResult and calls back into the show methods. Each show method creates its
 * panel on the first call and reuses it after that. The PK state is read from intent extras,
 * overridden by saved state after recreation, written back in onSaveInstanceState, and refreshed
 * in onNewIntent. onNewIntent re-runs the presenter only when the type changes.
 */
package com.zenrivio.agora.business.live.liveroom.pk.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.LiveMatchUserInfo;
import com.zenrivio.agora.bean.PKMessageBean;
import com.zenrivio.agora.business.live.liveroom.pk.view.dialog2.AnchorPkRecordPresenter;
import com.zenrivio.agora.business.live.liveroom.pk.view.dialog2.AppointPkPresenter;
import com.zenrivio.agora.business.live.liveroom.pk.view.dialog2.PkMatchDialog;
import com.zenrivio.agora.business.live.liveroom.pk.view.dialog2.PkWaitingDialog;
import com.mivomex.base.mvp.YRBaseActivity;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.constant.OriginType;
import com.valmedor.uikit.dialog.CommonDialog2;

public class PKArenaActivity extends YRBaseActivity<PKResultView> implements PKDialogView {

    private PkWaitingDialog matchDialog;
    private PkMatchDialog randomPkDialog;
    private AppointPkPresenter appointPkPresenter;
    private PKSendView rankPanel;

    private PKAcceptView pkWaitDialog;
    private AnchorPkRecordPresenter rewardDialog;

    private FrameLayout contentLayout;


    /**
     * When false, the close button does nothing; setCanMoveToBack switches it.
     */
    private boolean canMoveToBack = true;

    //用于界面重启保存现场数据
    private int pkType;
    /**
     * Besides the intent and saved state, setPkId also changes this value, and showMatchDialog
     * passes the current value to the waiting dialog.
     */
    int pkId;
    /**
     * Defaults to 1; a value of 2 makes the send page refuse invitations.
     */
    int pkFlag;
    int pkRankStatus;
    PKMessageBean pkBean;

    /**
     * Must run before any show method, because every panel is attached to contentLayout.
     */
    private void initView() {
        contentLayout = findViewById(R.id.fl_content);
        findViewById(R.id.view_close).setOnClickListener(view -> {
            if (canMoveToBack) {
                // Sends the whole task to the background instead of finishing, so the PK state and
                // panels survive.
                moveTaskToBack(true);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_acitvity_pk_arena;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Defaults when extras are missing: type 0, id 0, flag 1, rank status 0, bean null.
        pkType = getIntent().getIntExtra("type", 0);
        pkId = getIntent().getIntExtra("pk_id", 0);
        pkFlag = getIntent().getIntExtra("pk_flag", 1);
        pkRankStatus = getIntent().getIntExtra("pk_rank_status", 0);
        pkBean = (PKMessageBean) getIntent().getSerializableExtra("pk_bean");

        // After recreation the saved values replace the intent values. All five keys are written
        // by onSaveInstanceState.
        if (savedInstanceState != null) {
            pkType = savedInstanceState.getInt("type");
            pkId = savedInstanceState.getInt("pk_id");
            pkFlag = savedInstanceState.getInt("pk_flag");
            pkRankStatus = savedInstanceState.getInt("pk_rank_status");
            pkBean = (PKMessageBean) savedInstanceState.getSerializable("pk_bean");
        }
        initView();
        // Called after initView so that the pages the presenter opens find contentLayout.
        mPresenter.onPkResult(pkType);
    }

    /**
     * 显示随机PK界面
     */
    public void showRandomPkDialog(int type) {
        // Created with the first type only; later calls update the type through setPkType. A match
        // clears the content area and then shows the waiting dialog tagged as a random PK.
        if (randomPkDialog == null) {
            randomPkDialog = new PkMatchDialog(this, contentLayout, type);
            randomPkDialog.setOnMatchListener(new PkMatchDialog.OnMatchListener() {
                @Override
                public void onMatch(LiveMatchUserInfo info, int type) {
                    hideWaitDialog();
                    showMatchDialog(info.getAvatar(),
                            info.getNickname(), "随机PK", type);
                }
            });
        }
        randomPkDialog.setPkType(type);
        randomPkDialog.show();
    }

    @Override
    public void resetSelection() {
        if (rankPanel != null) {
            rankPanel.restorePkState();
        }
    }

    /**
     * PK设置界面
     */
    @Override
    public void showSendPage() {
        if (rankPanel == null) {
            rankPanel = new PKSendView(this, contentLayout, pkRankStatus);
        }
        // Applied on every call so that a pkFlag changed by onNewIntent reaches the reused panel.
        // pkRankStatus is used only when the panel is first constructed.
        rankPanel.setRefuseInvited(pkFlag == 2);
        rankPanel.show();
    }

    public void setCanMoveToBack(boolean canMoveToBack) {
        this.canMoveToBack = canMoveToBack;
    }

    /**
     * 显示指定PK界面
     */
    public void showAppointPage() {
        if (appointPkPresenter == null) {
            appointPkPresenter = new AppointPkPresenter(this, contentLayout);
        }
        appointPkPresenter.show();
    }

    /**
     * 移除内容区域中的PK弹窗视图
     */
    @Override
    public void hideWaitDialog() {
        // Removes every panel view from the content area. The panel objects stay cached and are
        // shown again by their show methods.
        contentLayout.removeAllViews();
    }

    /**
     * 显示充值
     */
    public void showRechargeDialog(String body) {
        CommonDialog2.CommonDialogBuilder builder = new CommonDialog2.CommonDialogBuilder(mContext);
        builder.setTitle("余额不足");
        builder.setContent(body);
        builder.setGravity(Gravity.CENTER);
        builder.setPositiveText("充值");
        builder.setNegativeText("取消");
        // Confirm routes to the recharge page with the live list origin and origin id 0; cancel
        // has no action of its own.
        builder.setListener(new CommonDialog2.CommonDialogListener() {
            @Override
            public void onPosClick() {
                RouteBuilder builder = Router.getInstance().build("mmffapp://com.mmff.ffmm/pay/recharge");
                builder.withParam("origin", OriginType.ORIGIN_BY_LiveList.getType());
                builder.withParam("origin_id", 0);
                builder.navigate(mContext);
            }

            @Override
            public void onNegClick() {

            }
        });
        CommonDialog2 dialog = builder.build();
        dialog.show();
    }

    /**
     * 显示礼物奖励界面
     */
    public void showRewardDialog() {
        if (rewardDialog == null) {
            rewardDialog = new AnchorPkRecordPresenter(this, contentLayout);
        }
        rewardDialog.show();
    }

    /**
     * PK邀请界面
     */
    @Override
    public void showAcceptPage() {
        if (pkWaitDialog == null) {
            pkWaitDialog = new PKAcceptView(this, contentLayout);
        }
        pkWaitDialog.show();
    }

    @Override
    public void setPkId(int id) {
        this.pkId = id;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new type is compared before it is assigned. With the same type the other fields are
        // still refreshed, but the presenter is not asked again.
        int tempType = intent.getIntExtra("type", 0);
        pkId = intent.getIntExtra("pk_id", 0);
        pkFlag = intent.getIntExtra("pk_flag", 1);
        pkBean = (PKMessageBean) intent.getSerializableExtra("pk_bean");
        pkRankStatus = intent.getIntExtra("pk_rank_status", 0);
        if (tempType != pkType) {
            this.pkType = tempType;
            mPresenter.onPkResult(pkType);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the send panel's settings each time the activity returns to the foreground, once
        // that panel exists.
        if (rankPanel != null) {
            rankPanel.reloadSetting();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", pkType);
        outState.putInt("pk_id", pkId);
        outState.putInt("pk_flag", pkFlag);
        outState.putInt("pk_rank_status", pkRankStatus);
        // The bean is stored as a Serializable and read back by initEventAndData.
        outState.putSerializable("pk_bean", pkBean);
    }

    @Override
    protected PKResultView initPresenter() {
        return new PKDialogPresenter(this, this);
    }

    public void showMatchDialog(String avatar, String nickName, String tag, int type) {
        // The avatar, nickname and type from the first call go to the constructor. Later calls
        // rebind the avatar, tag, current pkId and type; the nickname is used only at
        // construction.
        if (matchDialog == null) {
            matchDialog = new PkWaitingDialog(this, contentLayout, avatar, nickName, type);
        }
        matchDialog.bind(avatar, tag, pkId, type);
        matchDialog.show();
    }
}
