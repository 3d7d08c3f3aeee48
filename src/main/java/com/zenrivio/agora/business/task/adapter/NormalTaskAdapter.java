package com.zenrivio.agora.business.task.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.TaskInfoRespBean;
import com.zenrivio.agora.business.task.TaskItem;
import com.zenrivio.agora.utils.TimeFormatUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The user's task list: section titles (type 1) and tasks (types 2 and 3). One live-watching task
 * can be counting down: its button shows the time left and turns to "领取" at zero, which the
 * screen reads to claim it.
 */
public class NormalTaskAdapter extends BaseMultiItemQuickAdapter<TaskItem, BaseViewHolder> {

    private int timerTaskId;
    private long secondsLeft;
    private CountDownTimer timer;

    public NormalTaskAdapter(Context context, List<TaskItem> data, int taskTimeNumber, int taskId) {
        super(data);
        addItemType(1, R.layout.agora_item_task_title);
        addItemType(2, R.layout.agora_item_task);
        addItemType(3, R.layout.agora_item_task);
        // The caller's running watch timer carries on here.
        if (taskTimeNumber > 0) {
            updateTask(taskId, taskTimeNumber);
        }
    }

    /** Starts counting conditionNum seconds for the task, replacing any running count. */
    public void updateTask(int taskId, int conditionNum) {
        release();
        timerTaskId = taskId;
        secondsLeft = conditionNum;
        timer = new CountDownTimer(conditionNum * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                secondsLeft = (millisUntilFinished + 999) / 1000;
                notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                secondsLeft = 0;
                notifyDataSetChanged();
            }
        };
        timer.start();
    }

    /** The live room's watch timer: the same count as updateTask. */
    public void startTimer(int taskId, int conditionNum) {
        updateTask(taskId, conditionNum);
    }

    public void cancelTimers() {
        release();
    }

    /** Stops the count; the rows keep their last text. */
    public void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskItem item) {
        if (item.getItemType() == 1) {
            helper.setText(R.id.tv_title, (String) item.getData());
            return;
        }
        TaskInfoRespBean.TaskEntity task = (TaskInfoRespBean.TaskEntity) item.getData();
        helper.setText(R.id.tv_name, task.getTitle());
        helper.setText(R.id.tv_reward, task.getReward());
        helper.addOnClickListener(R.id.tv_record_status);
        String status;
        if (task.getRecord_status() == 1) {
            status = "领取";
        } else if (task.getRecord_status() == 3) {
            status = "已领取";
        } else if (item.getItemType() == 2 && task.getTask_id() == timerTaskId && timerTaskId != 0) {
            status = secondsLeft > 0 ? TimeFormatUtils.formatCountdown(secondsLeft) : "领取";
        } else {
            status = TextUtils.isEmpty(task.getBtn_text()) ? "去完成" : task.getBtn_text();
        }
        helper.setText(R.id.tv_record_status, status);
    }
}
