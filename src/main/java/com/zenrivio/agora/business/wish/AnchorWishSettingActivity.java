/*
 * Screen where an anchor sets up a wish. Each of five rows opens an editor for one field; the
 * editor returns the whole record as JSON, and the matching row text and record fields are then
 * updated. The presenter loads the current record on start and shows it through showRecord, and
 * submit hands the record to the presenter to be checked and sent. recordInfo is the shared state:
 * each row click serializes it for the editor, and updatePrizeValue recomputes the estimated
 * reward from it.
 */
package com.zenrivio.agora.business.wish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivio.agora.AppNavigator;
import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.AnchorWishRecordInfo;
import com.alibaba.fastjson.JSON;
import com.mivomex.base.ui.AppConfig;
import com.mivomex.base.mvp.YRBaseActivity;

import org.jetbrains.annotations.Nullable;

/**
 * @description 创建心愿
 */
public class AnchorWishSettingActivity extends YRBaseActivity<WishPresenter> implements WishView {

    private RelativeLayout lotteryRewardsLayout, rewardNumberLayout, joinWayLayout, participantsLayout, drawTimeLayout;
    private TextView lotteryRewardsText, rewardNumberText, joinWayText, participantsText, drawTimeText;
    private TextView submitText, feeInfoText;

    /**
     * Current wish draft; it stays null until the first load or editor result, and while it is
     * null submit does nothing.
     */
    private AnchorWishRecordInfo recordInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_anchor_wish_setting;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        lotteryRewardsLayout = findViewById(R.id.rl_lottery_rewards);
        rewardNumberLayout = findViewById(R.id.rl_number_of_rewards);
        joinWayLayout = findViewById(R.id.rl_join_way);
        participantsLayout = findViewById(R.id.rl_participants);
        drawTimeLayout = findViewById(R.id.rl_draw_time);
        lotteryRewardsText = findViewById(R.id.tv_lottery_rewards);
        rewardNumberText = findViewById(R.id.tv_number_of_rewards);
        joinWayText = findViewById(R.id.tv_join_way);
        participantsText = findViewById(R.id.tv_participants);
        drawTimeText = findViewById(R.id.tv_draw_time);
        submitText = findViewById(R.id.tv_submit);
        feeInfoText = findViewById(R.id.tv_fee_info);

        // updateFromResult switches on requestCode with these same numbers (1 prize, 7 prize
        // count, 3 join way, 4 participants, 5 draw time), so each type given here must be what
        // comes back as the request code.
        lotteryRewardsLayout.setOnClickListener(v -> AppNavigator.openWishInfo(mContext, 1, JSON.toJSONString(recordInfo)));
        rewardNumberLayout.setOnClickListener(v -> AppNavigator.openWishInfo(mContext, 7, JSON.toJSONString(recordInfo)));
        joinWayLayout.setOnClickListener(v -> AppNavigator.openWishInfo(mContext, 3, JSON.toJSONString(recordInfo)));
        participantsLayout.setOnClickListener(v -> AppNavigator.openWishInfo(mContext, 4, JSON.toJSONString(recordInfo)));
        drawTimeLayout.setOnClickListener(v -> AppNavigator.openWishInfo(mContext, 5, JSON.toJSONString(recordInfo)));

        submitText.setOnClickListener(v -> {
            if (recordInfo == null) {
                return;
            }
            mPresenter.submit(recordInfo);
        });
        mPresenter.init();
    }

    /**
     * The estimate is coin × prize count: coin "10" and prize_num "3" show 30 followed by the
     * user's currency unit. It is hidden when there is no record or either value is empty, and
     * both values must be integer strings.
     */
    public void updatePrizeValue() {
        if (recordInfo != null) {
            if (TextUtils.isEmpty(recordInfo.getCoin()) || TextUtils.isEmpty(recordInfo.getPrize_num())) {
                feeInfoText.setVisibility(View.GONE);
            } else {
                int value = Integer.parseInt(recordInfo.getCoin()) * Integer.parseInt(recordInfo.getPrize_num());
                feeInfoText.setText("预计发放奖励价值" + value + AppConfig.getInstance().getUserUnit());
                feeInfoText.setVisibility(View.VISIBLE);
            }
        } else {
            feeInfoText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with data is handled. The parsed record replaces recordInfo and is also
        // passed as the result, so updateFromResult's field copies act on that same object.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (data != null) {
                    String info = data.getStringExtra("info");
                    recordInfo = JSON.parseObject(info, AnchorWishRecordInfo.class);

                    if (recordInfo != null) {
                        updateFromResult(requestCode, recordInfo);
                    }
                }
                break;
        }
    }

    @Override
    protected WishPresenter initPresenter() {
        return new WishPresenterImpl(mContext, this);
    }

    /**
     * Fills every row from a freshly loaded record. A delay_time of "0" shows no countdown,
     * otherwise hours plus unit are shown; join gift type "4" shows two gift names joined by "-"
     * instead of gift × count. The draw time and join way rows keep their old text when their
     * source value is empty.
     */
    @Override
    public void showRecord(AnchorWishRecordInfo result) {
        recordInfo = result;
        if (!TextUtils.isEmpty(recordInfo.getDelay_time())) {
            if (recordInfo.getDelay_time().equals("0")) {
                drawTimeText.setText("不设置倒计时");
            } else {
                drawTimeText.setText("倒计时" + recordInfo.getDelay_time_hour() + recordInfo.getDelay_time_unit());
            }
        }
        lotteryRewardsText.setText(recordInfo.getPrize_name());
        rewardNumberText.setText(recordInfo.getPrize_num());
        if (!TextUtils.isEmpty(recordInfo.getJoin_type_name())) {
            if (recordInfo.getJoin_gift_type().equals("4")) {
                joinWayText.setText(recordInfo.getJoin_type_name() + ":" + recordInfo.getGift_name() + "-" + recordInfo.getSecond_gift_name());
            } else {
                joinWayText.setText(recordInfo.getJoin_type_name() + ":" + recordInfo.getGift_name() + "x" + recordInfo.getOpen_gift_num());
            }
        }

        participantsText.setText(recordInfo.getScope_name());
        updatePrizeValue();
    }
    /**
     * Updates only the row for the given editor type and copies just that type's fields into
     * recordInfo. Prize and count changes also refresh the estimate, and an unknown type changes
     * nothing.
     */
    public void updateFromResult(int type, AnchorWishRecordInfo result){
        switch (type){
            case 1:
                lotteryRewardsText.setText(result.getPrize_name());
                recordInfo.setPrize_id(result.getPrize_id());
                recordInfo.setCoin(result.getCoin());
                updatePrizeValue();
                break;
            case 7:
                rewardNumberText.setText(result.getPrize_num());
                recordInfo.setPrize_num(result.getPrize_num());
                updatePrizeValue();
                break;
            // The join way text is rebuilt only when a gift name came back, but the join fields
            // are copied either way.
            case 3:
                if (!TextUtils.isEmpty(result.getGift_name())) {
                    if (result.getJoin_gift_type().equals("4")) {
                        joinWayText.setText(result.getJoin_type_name() + ":" + result.getGift_name() + "-" + result.getSecond_gift_name());
                    } else {
                        joinWayText.setText(result.getJoin_type_name() + ":" + result.getGift_name() + "x" + result.getOpen_gift_num());
                    }
                }
                recordInfo.setJoin_type(result.getJoin_type());
                recordInfo.setJoin_gift_id(result.getJoin_gift_id());
                recordInfo.setOpen_gift_num(result.getOpen_gift_num());
                recordInfo.setGift_name(result.getGift_name());
                recordInfo.setJoin_second_gift_id(result.getJoin_second_gift_id());
                recordInfo.setSecond_gift_name(result.getSecond_gift_name());
                break;

            case 4:
                participantsText.setText(result.getScope_name());
                recordInfo.setScope(String.valueOf(result.getScope()));
                break;

            case 5:
                recordInfo.setDelay_time(String.valueOf(result.getDelay_time()));
                // A delay of "0" means no countdown; any other value shows hours plus unit.
                if (!"0".equals(result.getDelay_time())) {
                    drawTimeText.setText("倒计时" + result.getDelay_time_hour() + result.getDelay_time_unit());
                } else {
                    drawTimeText.setText("不设置倒计时");
                }
                break;
        }

    }
}
