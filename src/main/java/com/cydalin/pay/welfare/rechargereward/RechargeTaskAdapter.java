/*
 * Renders the recharge task list with one row per task. Each row holds a nested horizontal list of
 * gifts and a status view whose style depends on the task's get_status. Before drawing, a row
 * scans the tasks ahead of it so that only the earliest status-2 task shows a remaining amount.
 * That amount comes from the recharged total the fragment passes in through setRechargeMoney. Taps
 * on the status view go to the adapter's child-click listener.
 */
package com.cydalin.pay.welfare.rechargereward;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydalin.pay.R;
import com.cydalin.pay.bean.RechargeTask;

import java.util.List;

public class RechargeTaskAdapter extends BaseQuickAdapter<RechargeTask, BaseViewHolder> {
    /**
     * The user's recharged total, set by setRechargeMoney; it stays 0 until then, so a pending row
     * shows the task's full money.
     */
    private float rechargeMoney = 0;


    // only the first task still in progress shows the amount left to recharge
    private boolean firstUngetPending = true;


    public RechargeTaskAdapter(List<RechargeTask> data) {
        super(R.layout.pay_item_recharge_task, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, RechargeTask item) {

        // The flag is reset and the scan starts from the top because rows bind out of order when
        // scrolled or recycled. It stays true only if no earlier task has status 2, with tasks
        // matched by reference. For statuses [1, 2, 2], the second row reaches itself first and
        // stays true, while the third meets the second and turns false.
        firstUngetPending = true;
        for (RechargeTask task : getData()) {
            if (task == item) break;
            if (task.getGet_status() == 2) {
                firstUngetPending = false;
                break;
            }
        }

        // A fresh gift adapter and layout manager are set on every bind, so a recycled row shows
        // only the current task's gifts.
        RechargeGiftAdapter taskGiftAdapter = new RechargeGiftAdapter(item.getReward_list());
        RecyclerView recyclerView = (RecyclerView)helper.getView(R.id.rv_task_gift_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager((linearLayoutManager));
        recyclerView.setAdapter(taskGiftAdapter);

        helper.setText(R.id.tv_task_name, item.getName());
        // Any get_status other than 1, 2 or 3 leaves the status view as the recycled holder last
        // styled it.
        switch (item.getGet_status()) {
            case 1:
                helper.setBackgroundRes(R.id.ll_record_status, R.drawable.pay_corner_recharge_task_get);
                if (!TextUtils.isEmpty(ConfigStrings.decode(""))) helper.setTextColor(R.id.tv_record_status, Color.parseColor(ConfigStrings.decode("")));
                helper.setText(R.id.tv_record_status, ConfigStrings.decode(""));

                break;
            case 2:
                if (firstUngetPending) {
                    firstUngetPending = false;
                    helper.setBackgroundRes(R.id.ll_record_status, R.drawable.pay_corner_recharge_task_unget);
                    // The remaining amount is the task's money parsed as a float minus the
                    // recharged total, so "100" and 30 give 70.0. A non-numeric money string
                    // throws NumberFormatException.
                    helper.setText(R.id.tv_record_status, (ConfigStrings.decode("")) + (Float.valueOf(item.getMoney()) - rechargeMoney) + (ConfigStrings.decode("")));
                    if (!TextUtils.isEmpty(ConfigStrings.decode(""))) helper.setTextColor(R.id.tv_record_status, Color.parseColor(ConfigStrings.decode("")));
                }
                else{
                    helper.setBackgroundRes(R.id.ll_record_status, R.drawable.pay_corner_22_gray);
                    if (!TextUtils.isEmpty(ConfigStrings.decode(""))) helper.setTextColor(R.id.tv_record_status, Color.parseColor(ConfigStrings.decode("")));
                    helper.setText(R.id.tv_record_status, ConfigStrings.decode(""));
                }

                break;
            case 3:
                helper.setBackgroundRes(R.id.ll_record_status, R.drawable.pay_corner_22_gray);
                if (!TextUtils.isEmpty(ConfigStrings.decode(""))) helper.setTextColor(R.id.tv_record_status, Color.parseColor(ConfigStrings.decode("")));
                helper.setText(R.id.tv_record_status, ConfigStrings.decode(""));
                break;
        }

        // Registers the status view so taps reach the fragment's OnItemChildClickListener, which
        // claims only status-1 tasks.
        helper.addOnClickListener(R.id.tv_record_status);

    }

    /**
     * Float.parseFloat throws for null or non-numeric text. notifyDataSetChanged rebinds the rows
     * so remaining amounts use the new total.
     */
    public void setRechargeMoney(String rechargeMoney){
        this.rechargeMoney = Float.parseFloat(rechargeMoney);
        notifyDataSetChanged();
    }



}
