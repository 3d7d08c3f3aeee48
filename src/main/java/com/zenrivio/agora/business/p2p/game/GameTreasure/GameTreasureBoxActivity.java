/*
 * Runs a room's treasure box game without a presenter, through its own GameTreasureView methods.
 * At start it shows a loading view and loads the box list. The reply fills the balance, one entry
 * per box showing its price in the user's coin unit, and one entry per draw count. Tapping a count
 * stores it. Tapping a box marks it chosen and opens it that many times for the anchor in the
 * intent, and the reply shows the new balance and the prizes won. A too-low balance opens the
 * recharge page.
 */
package com.zenrivio.agora.business.p2p.game.GameTreasure;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivomex.base.constant.ErrorCode;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.ui.AppConfig;
import com.zalvotix.usermanager.constant.OriginType;
import com.zenrivio.agora.AppNavigator;
import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.GameTreasureLotteryBean;
import com.zenrivio.agora.bean.MagicCardBean;
import com.zenrivio.agora.bean.TreasureGiftBean;

/**
 * The treasure box game of a room (extras anchor_id, live_scene): the boxes and their prices, the draw
 * counts, the balance; tapping a box opens it count times. Without balance the recharge page opens.
 */
public class GameTreasureBoxActivity extends YRBaseActivity<BasePresenter> implements GameTreasureView {

    private String anchorId;
    private int liveScene;
    /**
     * Draws per tap, 1 until a count entry is tapped. It is not reset when the list reloads, and
     * the matching entry is marked selected again.
     */
    private int count = 1;
    private LinearLayout boxes;
    private LinearLayout counts;
    private TextView balanceText;
    private TextView resultText;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_game_treasure_box;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is made. The view methods below are called only from this activity's own
        // API observers.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        anchorId = getIntent().getStringExtra("anchor_id");
        // A missing live_scene extra falls back to scene 1, which is then used for every draw.
        liveScene = getIntent().getIntExtra("live_scene", 1);
        boxes = findViewById(R.id.ll_items);
        counts = findViewById(R.id.ll_counts);
        balanceText = findViewById(R.id.tv_balance);
        resultText = findViewById(R.id.tv_result);
        findViewById(R.id.view_close_bg).setOnClickListener(v -> closeCurrPage());
        // The loading view is hidden again on both success and failure of the first load.
        showInitLoading();
        LiveRoomApi.getTreasureList().map(RespTransformers.<GameTreasureLotteryBean>unwrapNewResp())
                .subscribe(new BaseObserver<GameTreasureLotteryBean>(this, getCompositeDisposable()) {
                    @Override
                    public void handleResult(GameTreasureLotteryBean data) {
                        hideInitLoading();
                        showLotteryResult(data);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        hideInitLoading();
                        // A failed first load shows the server's message as a toast and leaves the
                        // rows empty.
                        showError(msg);
                    }
                });
    }

    @Override
    public void showLotteryResult(GameTreasureLotteryBean data) {
        balanceText.setText(String.valueOf(data.getBalance()));
        boxes.removeAllViews();
        // The reply's list must not be null, since its size is read here without a check.
        for (int i = 0; i < data.getList().size(); i++) {
            GameTreasureLotteryBean.ListEntity box = data.getList().get(i);
            // A final copy of the index lets the click handler keep its own box position.
            final int position = i;
            // The label puts the name on one line and the price with the unit on the next. For
            // example, a box costing 100 gives the name, a line break, then "100" followed by the
            // unit.
            boxes.addView(item(box.getName() + "\n" + box.getCoin() + AppConfig.getInstance().getUserUnit(), v -> {
                // The box is marked chosen before the request, so the mark shows even if the draw
                // fails.
                choose(boxes, v);
                open(position, box.getId());
            }));
        }
        counts.removeAllViews();
        // The count row is optional. Without it, count stays at its current value.
        if (data.getCount_list() != null) {
            for (String n : data.getCount_list()) {
                TextView entry = item("x" + n, v -> {
                    // Each count entry must be numeric text, since it is parsed with
                    // Integer.parseInt when tapped.
                    count = Integer.parseInt(n);
                    choose(counts, v);
                });
                // The entry whose text equals the current count starts selected. With the default
                // count of 1, only the "1" entry is selected.
                entry.setSelected(n.equals(String.valueOf(count)));
                counts.addView(entry);
            }
        }
    }

    /**
     * Builds one entry for either row. Its background selector shows the chosen state that choose
     * sets.
     */
    private TextView item(String text, View.OnClickListener click) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setBackgroundResource(R.drawable.agora_selector_treasure_item);
        view.setPadding(24, 24, 24, 24);
        view.setOnClickListener(click);
        return view;
    }

    /** Marks the tapped entry of a row as the chosen one. */
    private static void choose(LinearLayout row, View chosen) {
        // Exactly one child ends up selected: the tapped view is selected and every other child of
        // the row is cleared.
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setSelected(row.getChildAt(i) == chosen);
        }
    }

    private void open(int position, int boxId) {
        // The last result is hidden before the request, so a failed draw leaves no old prizes on
        // screen.
        resetTreasureView();
        // The draw uses count as it is when the box is tapped, so a count chosen afterwards
        // applies only to the next tap.
        LiveRoomApi.drawTreasure(liveScene, count, anchorId, boxId).map(RespTransformers.<TreasureGiftBean>unwrapNewResp())
                .subscribe(new BaseObserver<TreasureGiftBean>(this, getCompositeDisposable()) {
                    @Override
                    public void handleResult(TreasureGiftBean gift) {
                        showTreasureGift(position, gift);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // Only a too-low balance gets a response. Other failures leave the screen
                        // as it is.
                        if (ErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(code)) {
                            AppNavigator.openRecharge(mContext, OriginType.ORIGIN_BY_LiveList.getType(), 0);
                        }
                    }
                });
    }

    @Override
    public void showTreasureGift(int position, TreasureGiftBean giftBean) {
        balanceText.setText(String.valueOf(giftBean.getBalance()));
        StringBuilder won = new StringBuilder();
        // Prizes are joined with a list mark. For example, two prizes with counts 2 and 1 show as
        // the first title with " x2", the mark, and the second title with " x1".
        for (MagicCardBean prize : giftBean.getList()) {
            won.append(won.length() == 0 ? "" : "、").append(prize.getTitle()).append(" x").append(prize.getNum());
        }
        resultText.setText(won);
        resultText.setVisibility(View.VISIBLE);
    }

    @Override
    public void resetTreasureView() {
        // Only hides the result text. The balance and the chosen marks stay as they are.
        resultText.setVisibility(View.GONE);
    }

    @Override
    public void showError(String text) {
        toastMessage(text);
    }

    @Override
    public void showInitLoading() {
        showLoadingView();
    }

    @Override
    public void hideInitLoading() {
        hideLoadingView();
    }
}
