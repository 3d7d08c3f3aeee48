/*
 * Binds each recharge task row: its name, a nested horizontal list of rewards, and a status button
 * whose look and text follow get_status. Among pending rows, only the first one in the data list
 * shows how much more must be recharged. That amount is computed from the task's money and the
 * total set by setRechargedMoney.
 */
package com.zenrivio.agora.business.rechargetask.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.RechargeTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RechargeTaskAdapter extends BaseQuickAdapter<RechargeTask, BaseViewHolder> {

    /**
     * get_status:
     * 1 领取
     * 2 待领取
     * 3 已领取
     * 只有第一个待领取的任务显示还差多少金额
     */
    private boolean firstUnclaimedPending = true;
    private float rechargedMoney = 0f;


    public RechargeTaskAdapter(@Nullable List<RechargeTask> data) {
        super(R.layout.agora_item_recharge_task, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeTask item) {
        // The flag is worked out from the data list on every bind, so the shortfall text goes to
        // the first status-2 row in the list whatever order rows bind in.
        firstUnclaimedPending = true;
        // Example with statuses [3, 2, 2]: binding the second row walks past the first (status 3)
        // and stops at itself, so the flag stays true. Binding the third row meets the second
        // row's 2 first and clears the flag.
        for (RechargeTask task : getData()) {
            if (task == item) break;
            if (task.getGet_status() == 2) {
                firstUnclaimedPending = false;
                break;
            }
        }
        // A new nested adapter and layout manager are attached on every bind, replacing whatever a
        // recycled row view held.
        RechargeGiftAdapter rechargeGiftAdapter = new RechargeGiftAdapter(item.getReward_list());
        RecyclerView rechargeTaskGiftList = helper.getView(R.id.rv_task_gift_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rechargeTaskGiftList.setLayoutManager(layoutManager);
        rechargeTaskGiftList.setAdapter(rechargeGiftAdapter);
        helper.setText(R.id.tv_task_name, item.getName());
        // Statuses other than 1, 2 and 3 match no case and leave the status view as it was last
        // bound.
        switch (item.getGet_status()) {
            case 1:
                helper.setBackgroundRes(R.id.ll_record_status, R.drawable.agora_corner_recharge_task_get);
                helper.setTextColor(R.id.tv_record_status, Color.parseColor("#ffffff"));
                helper.setText(R.id.tv_record_status, "领取");
                break;
            case 2:
                if (firstUnclaimedPending) {
                    firstUnclaimedPending = false;
                    helper.setBackgroundRes(R.id.ll_record_status, R.drawable.agora_corner_recharge_task_unget);
                    // Worked example: money "100" with a recharged total of 30 gives 100.0 - 30.0
                    // = 70.0, shown as 还差70.0元可领.
                    helper.setText(R.id.tv_record_status, "还差" +
                            (Float.valueOf(item.getMoney()) - rechargedMoney) + "元可领");
                    helper.setTextColor(R.id.tv_record_status, Color.parseColor("#FF4F9E"));
                } else {
                    helper.setBackgroundRes(R.id.ll_record_status, R.drawable.agora_corner_22_gray);
                    helper.setTextColor(R.id.tv_record_status, Color.parseColor("#8C8E97"));
                    helper.setText(R.id.tv_record_status, "待领取");
                }

                break;
            case 3:
                helper.setBackgroundRes(R.id.ll_record_status, R.drawable.agora_corner_22_gray);
                helper.setTextColor(R.id.tv_record_status, Color.parseColor("#8C8E97"));
                helper.setText(R.id.tv_record_status, "已领取");
                break;
        }
        // The click is registered for every status; the fragment's listener decides whether a tap
        // claims anything.
        helper.addOnClickListener(R.id.ll_record_status);

    }

    public void setRechargedMoney(String user_money) {
        // Parses the string total (for example "30" becomes 30.0) and rebinds all rows so the
        // shortfall texts use it. A null or non-numeric input throws from the parse.
        this.rechargedMoney = Float.parseFloat(user_money);
        notifyDataSetChanged();

    }
}
