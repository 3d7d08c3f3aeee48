/*
 * Binds each ReceiveInfo to an agora_item_anchor_task row: progress as finished over required, a
 * reward line, and a status text chosen from record_status. Whether a task without a reward still
 * shows its reward line is fixed for the adapter by showEmpty at construction.
 */
package com.zenrivio.agora.business.task.adapter;

import android.text.TextUtils;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.ReceiveInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Rows of an anchor task tab: title, progress, reward and state. showEmpty also shows the reward
 * line of tasks that give none.
 */
public class TaskListAdapter extends BaseQuickAdapter<ReceiveInfo, BaseViewHolder> {

    private final boolean showEmpty;

    public TaskListAdapter(List<ReceiveInfo> list, boolean showEmpty) {
        super(R.layout.agora_item_anchor_task, list);
        this.showEmpty = showEmpty;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReceiveInfo item) {
        helper.setText(R.id.tv_name, item.getTitle());
        // For example finish_num 3 and condition_num 5 show as "3/5".
        helper.setText(R.id.tv_progress, item.getFinish_num() + "/" + item.getCondition_num());
        boolean hasReward = !TextUtils.isEmpty(item.getReward());
        // The line is visible when the task has a reward or showEmpty is set; with showEmpty and
        // no reward it shows blank.
        helper.setGone(R.id.tv_reward, hasReward || showEmpty);
        // The text is cleared for tasks without a reward so a recycled row does not keep an
        // earlier task's reward.
        helper.setText(R.id.tv_reward, hasReward ? item.getReward() : "");
        String status;
        switch (item.getRecord_status()) {
            case 1:
                status = "已完成";
                break;
            case 2:
                status = "已领奖";
                break;
            // Any status other than 1 or 2, including 0, shows as in progress.
            default:
                status = "进行中";
        }
        helper.setText(R.id.tv_status, status);
    }
}
