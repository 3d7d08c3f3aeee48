/*
 * Lists tasks as one flat list of section headers and task rows, and lets the user claim a reward
 * or jump to a task's page. The presenter from initPresenter is asked for task info during setup
 * and answers through TaskView callbacks. showTaskInfo rebuilds the rows, and showTaskEntity
 * starts a countdown for one task and broadcasts that task on the EventBus. The items field is
 * shared by the adapter and the click listener, so both must refer to the same list. Countdowns
 * held by the adapter are cancelled in onDestroy.
 */
package com.zenrivio.agora.business.task;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.LiveTaskBean;
import com.zenrivio.agora.bean.TaskInfoRespBean;
import com.zenrivio.agora.business.task.adapter.NormalTaskAdapter;
import com.zenrivio.agora.event.ReStartTimerEvent;
import com.mivomex.base.policy.CallPolicy;
import com.mivomex.base.policy.FeatureGate;
import com.mivomex.base.policy.LiveInvitePolicy;
import com.mivomex.base.policy.MsgNotificationPolicy;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.ui.UrlRouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valmedor.uikit.loading.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TaskInfoActivity extends YRBaseActivity<TaskContract> implements TaskView, CallPolicy, LiveInvitePolicy, MsgNotificationPolicy, FeatureGate {
    private RecyclerView taskList;
    private LoadingView loadingView;
    private RelativeLayout finishLayout;
    /**
     * Both values come from intent extras and default to 0 when absent. They are only handed to
     * the adapter.
     */
    private int taskId;
    private int taskTimeNumber;
    private NormalTaskAdapter taskAdapter;
    /**
     * Starts empty and is replaced as a whole by showTaskInfo. The click handler reads it by
     * adapter position.
     */
    private List<TaskItem> items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.agora_avitivty_task_info;
    }

    @Override
    public void showInitLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
    }

    @Override
    public void hideInitLoading() {
        loadingView.setVisibility(View.GONE);
        loadingView.hideLoading();
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        taskTimeNumber = getIntent().getIntExtra("task_time_number", 0);
        taskId = getIntent().getIntExtra("task_id", 0);

        loadingView = findViewById(R.id.loading_init);
        taskList = findViewById(R.id.rv_task_list);
        finishLayout = findViewById(R.id.rl_finish);
        finishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        mPresenter.loadTaskInfo(2);

        taskAdapter = new NormalTaskAdapter(mContext, items, taskTimeNumber, taskId);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        taskList.setLayoutManager(linearLayoutManager);
        taskList.setAdapter(taskAdapter);
        taskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (R.id.tv_record_status == id) {
                    TextView tvRecordStatus = (TextView) view;
                    // Assumes the tapped row holds a TaskEntity, which is true of the entity rows
                    // built in buildItems but not of header rows.
                    TaskInfoRespBean.TaskEntity taskEntity = (TaskInfoRespBean.TaskEntity) items.get(position).getData();
                    // A task with btn_type 1, record_status 2 and a non-null jump page opens that
                    // page and closes this screen instead of claiming.
                    if (taskEntity.getBtn_type() == 1 && taskEntity.getRecord_status() == 2 && taskEntity.getJump_page() != null) {
                        UrlRouter.navigate(mContext, taskEntity.getJump_page());
                        finish();
                    } else if (taskEntity.getRecord_status() == 1 || "领取".equals(tvRecordStatus.getText())) {
                        mPresenter.receiveReward(2, taskEntity.getTask_id(), taskEntity.getBtn_type() == 2);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so that no adapter countdown keeps running once the screen is
        // gone.
        taskAdapter.cancelTimers();
    }

    @Override
    protected TaskContract initPresenter() {
        return new TaskPresenter(this, this);
    }

    @Override
    public void showTaskInfo(TaskInfoRespBean taskInfo) {
        // The field is reassigned to the same list that is given to the adapter. This keeps
        // items.get(position) in the click handler pointing at the row that was tapped.
        items = buildItems(taskInfo);
        taskAdapter.setNewData(items);
    }

    @Override
    public void showTaskEntity(TaskInfoRespBean.TaskEntity taskEntity) {
        // 开启任务倒计时逻辑
        taskAdapter.startTimer(taskEntity.getTask_id(), taskEntity.getCondition_num());
        // The same task state is also posted as a ReStartTimerEvent, so any ReStartTimerEvent
        // subscriber receives the condition number, task id, record status and button type.
        LiveTaskBean liveTaskBean = new LiveTaskBean(taskEntity.getCondition_num(), taskEntity.getTask_id(), taskEntity.getRecord_status(), taskEntity.getBtn_type());
        EventBus.getDefault().post(new ReStartTimerEvent(liveTaskBean));
    }

    /**
     * For each non-null section, in the order live, daily, newcomer, adds a header row (type 1)
     * and then one row per entity. Live entries get type 2 and the others get type 3. A non-null
     * but empty section still produces its header. Example: two live tasks, no daily list and one
     * newcomer task give five rows: header, 2, 2, header, 3. taskInfo must not be null.
     */
    public List<TaskItem> buildItems(TaskInfoRespBean taskInfo) {
        List<TaskItem> items = new ArrayList<>();
        if (taskInfo.getLive() != null) {
            items.add(new TaskItem("每日观看领奖励", 1));
            for (TaskInfoRespBean.TaskEntity item : taskInfo.getLive()) {
                items.add(new TaskItem(item, 2));
            }
        }

        if (taskInfo.getDaily() != null) {
            items.add(new TaskItem("日常任务", 1));
            for (TaskInfoRespBean.TaskEntity item : taskInfo.getDaily()) {
                items.add(new TaskItem(item, 3));
            }
        }

        if (taskInfo.getNewcomer() != null) {
            items.add(new TaskItem("新人任务", 1));
            for (TaskInfoRespBean.TaskEntity item : taskInfo.getNewcomer()) {
                items.add(new TaskItem(item, 3));
            }
        }

        return items;
    }

    /**
     * All four policy methods ignore their config map. The feature gate always reports enabled,
     * while video calls, live invites and message notifications are always refused.
     */
    @Override
    public boolean isEnabled(HashMap<String, String> functionConfig) {
        return true;
    }

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> configParams) {
        return false;
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> configParams) {
        return false;
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> configParams) {
        return false;
    }
}
