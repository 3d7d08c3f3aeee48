/*
 * Runs a room's turntable without a presenter. At start it loads the turntable, shows the balance
 * and adds one button for each draw option the reply offers, either the single draw or the ten
 * draw. A tap sends a draw of that size for the anchor in the intent. The reply updates the
 * balance and lists the prizes won. If the draw fails because the balance is too low, the recharge
 * page opens. Other draw failures, and any failure of the first load, show nothing here.
 */
package com.zenrivio.agora.business.p2p.game;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivomex.base.constant.ErrorCode;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.zalvotix.usermanager.constant.OriginType;
import com.zenrivio.agora.AppNavigator;
import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.GameGiftsResp;
import com.zenrivio.agora.bean.MagicCardBean;
import com.zenrivio.agora.bean.RewardGiftResp;

/**
 * The turntable of a room (extras anchor_id, live_scene): the balance and the one and ten draws with
 * their prices; a draw shows what was won. Without balance the recharge page opens.
 */
public class GameLotteryActivity extends YRBaseActivity<BasePresenter> {

    private String anchorId;
    private int liveScene;
    private LinearLayout draws;
    private TextView balanceText;
    private TextView resultText;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_game_lottery;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is made, so every call goes straight through LiveRoomApi in this activity.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        anchorId = getIntent().getStringExtra("anchor_id");
        // A missing live_scene extra falls back to scene 1. The same value is used for loading and
        // for drawing.
        liveScene = getIntent().getIntExtra("live_scene", 1);
        draws = findViewById(R.id.ll_counts);
        balanceText = findViewById(R.id.tv_balance);
        resultText = findViewById(R.id.tv_result);
        findViewById(R.id.view_close_bg).setOnClickListener(v -> closeCurrPage());
        LiveRoomApi.getTurntable(liveScene).map(RespTransformers.<GameGiftsResp>unwrapNewResp())
                .subscribe(new BaseObserver<GameGiftsResp>(this, getCompositeDisposable()) {
                    @Override
                    public void handleResult(GameGiftsResp data) {
                        balanceText.setText(String.valueOf(data.getBalance()));
                        // Old buttons are cleared first, so a second reply does not leave a
                        // doubled row of buttons.
                        draws.removeAllViews();
                        // Only the single draw and the ten draw are offered. A null option gets no
                        // button, so a reply with neither leaves the row empty.
                        for (GameGiftsResp.DrawInfo draw : new GameGiftsResp.DrawInfo[]{data.getDraw1(), data.getDraw10()}) {
                            if (draw != null) {
                                TextView view = new TextView(mContext);
                                view.setText(draw.getPrice_text());
                                view.setPadding(24, 24, 24, 24);
                                // Each button keeps its own draw option, so a tap sends that
                                // option's draw count.
                                view.setOnClickListener(v -> draw(draw.getDraw_num()));
                                draws.addView(view);
                            }
                        }
                    }

                    // A failed load is ignored. The balance and buttons stay as the layout first
                    // shows them.
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                    }
                });
    }

    private void draw(int num) {
        // The last result is hidden as soon as a new draw starts, so a failed draw never leaves an
        // old prize list on screen.
        resultText.setVisibility(View.GONE);
        LiveRoomApi.drawTurntable(liveScene, num, anchorId).map(RespTransformers.<RewardGiftResp>unwrapNewResp())
                .subscribe(new BaseObserver<RewardGiftResp>(this, getCompositeDisposable()) {
                    @Override
                    public void handleResult(RewardGiftResp result) {
                        // The balance comes from the draw reply, not from a new load, so it shows
                        // what the server reports after the draw.
                        balanceText.setText(String.valueOf(result.getBalance()));
                        StringBuilder won = new StringBuilder();
                        for (MagicCardBean prize : result.getList()) {
                            // Prizes are joined with a list mark and carry their counts. For
                            // example, two prizes with counts 1 and 3 show as their titles
                            // followed by " x1" and " x3", with the mark between them.
                            won.append(won.length() == 0 ? "" : "、").append(prize.getTitle()).append(" x").append(prize.getNum());
                        }
                        resultText.setText(won);
                        resultText.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // Only a too-low balance is handled. Any other error code is dropped
                        // without a message.
                        if (ErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(code)) {
                            // The recharge page opens with the live list origin type and a last
                            // argument of 0.
                            AppNavigator.openRecharge(mContext, OriginType.ORIGIN_BY_LiveList.getType(), 0);
                        }
                    }
                });
    }
}
