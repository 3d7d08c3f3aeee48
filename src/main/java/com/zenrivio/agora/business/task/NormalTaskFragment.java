/*
 * Lists watch, daily and newcomer tasks under section headers, and lets the user claim rewards or
 * jump to a task's page. onStart fetches the list, as type 1 in welfare mode and type 2 otherwise,
 * and showTasks rebuilds the rows through buildItems. A claim re-renders the list from the
 * response. For a live-watching task, it then restarts the first live task still counting through
 * the adapter and an EventBus ReStartTimerEvent, or posts the event with null when none is left.
 */
package com.zenrivio.agora.business.task;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.LiveTaskBean;
import com.zenrivio.agora.bean.TaskInfoRespBean;
import com.zenrivio.agora.business.task.adapter.NormalTaskAdapter;
import com.zenrivio.agora.event.ReStartTimerEvent;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.ui.UrlRouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvotix.usermanager.model.BaseNewRespBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class NormalTaskFragment extends BaseMvpFragment {

    private RecyclerView recyclerView;
    private NormalTaskAdapter adapter;
    public boolean isWelfare = false;
    private View rootLayout;

    /**
     * The click handler indexes this list by adapter position, so showTasks always replaces it
     * together with the adapter's data to keep the two in step.
     */
    private List<TaskItem> taskItems = new ArrayList<>();
    /**
     * This value and taskId come from the "task_time_number" and "task_id" arguments, default to
     * 0, and are passed only to the NormalTaskAdapter constructor.
     */
    private int taskTimeNumber;
    private int taskId;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_normal_task;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        if (getArguments() != null && getArguments().containsKey("isWelfare")) {
            isWelfare = getArguments().getBoolean("isWelfare");
        }

        if (getArguments() != null) {
            taskTimeNumber = getArguments().getInt("task_time_number",0);
            taskId = getArguments().getInt("task_id",0);
        }

        recyclerView = getView().findViewById(R.id.rv_task_list);
        rootLayout = getView().findViewById(R.id.ll_root);
        if(isWelfare){
            rootLayout.setBackgroundResource(R.drawable.agora_white_corner_10);
        }
        adapter = new NormalTaskAdapter(mActivity,taskItems,taskTimeNumber,taskId);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Only taps on the status view are handled. Section header rows never reach the
                // cast below, as long as only task rows expose tv_record_status.
                if(R.id.tv_record_status == id){
                    TextView tvStatus = (TextView) view;
                    TaskItem item = taskItems.get(position);
                    final TaskInfoRespBean.TaskEntity task = (TaskInfoRespBean.TaskEntity) item.getData();
                    // Navigation wins over claiming. A task with btn_type 1 and record_status 2
                    // opens its jump_page, and only if that page is non-null. Otherwise the next
                    // check may still claim it.
                    if(task.getBtn_type() == 1 && task.getRecord_status() == 2 && task.getJump_page() != null){
                        UrlRouter.navigate(mActivity, task.getJump_page());
                    }else if(task.getRecord_status() == 1 || "领取".equals(tvStatus.getText())){
                        showLoadingView();
                        // The claim call always passes 2 as its first argument, whatever list type
                        // onStart asked for. The returned task list is used to redraw the whole
                        // screen.
                        LiveRoomApi.receiveTaskReward(2, task.getTask_id()).subscribe(new Observer<BaseNewRespBean<TaskInfoRespBean>>() {

                            @Override
                            public void onError(@NotNull Throwable e) {
                                e.printStackTrace();
                                hideLoadingView();
                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onNext(@NotNull BaseNewRespBean<TaskInfoRespBean> taskInfoRespBeanBaseNewRespBean) {
                                hideLoadingView();
                                TaskInfoRespBean data = taskInfoRespBeanBaseNewRespBean.getData();
                                showTasks(data);
                                hideLoadingView();
                                toastMessage("领取成功");
                                //继续监听任务状态
                                if (task.getBtn_type() == 2) {
                                    boolean isCount = false;
                                    if (data.getLive() != null) {
                                        for (TaskInfoRespBean.TaskEntity taskEntity : data.getLive()) {
                                            if (taskEntity.getRecord_status() == 2 && taskEntity.getBtn_type() == 2) {
                                                isCount = true;
                                                startLiveTask(taskEntity);
                                                break;
                                            }
                                        }
                                    }
                                    // No live task is left in that state, so the timer event is
                                    // posted with a null task.
                                    if (!isCount) {
                                        EventBus.getDefault().post(new ReStartTimerEvent(null));
                                    }
                                }
                            }

                            @Override
                            public void onSubscribe(@NotNull Disposable d) {

                            }
                        });
                    }
                }
            }
        });

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The adapter is created in initEventAndData, and this call needs it to be non-null when
        // the fragment is destroyed.
        adapter.release();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every onStart, so returning to the screen re-fetches the list. Errors are
        // ignored, and the previous rows stay on screen.
        LiveRoomApi.getTaskList((isWelfare ? 1 : 2)).subscribe(new Observer<BaseNewRespBean<TaskInfoRespBean>>() {
            @Override
            public void onNext(BaseNewRespBean<TaskInfoRespBean> respBean) {
                TaskInfoRespBean data = respBean.getData();
                showTasks(data);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    public void showTasks(TaskInfoRespBean bean) {
        // This line needs the adapter from initEventAndData. A null bean would throw inside
        // buildItems.
        taskItems = buildItems(bean);
        adapter.setNewData(taskItems);
    }

    // Item type 1 is a section title, 2 a live-watching task, 3 a regular task
    public List<TaskItem> buildItems(TaskInfoRespBean bean) {
        // Sections are added in a fixed order: live, then daily, then newcomer. A null list drops
        // its header too, but an empty list still adds a header with no rows. For example, two
        // live tasks, a null daily list and one newcomer task give header, 2, 2, header, 3.
        List<TaskItem> items = new ArrayList<>();
        if (bean.getLive() != null) {
            items.add(new TaskItem("每日观看领奖励", 1));
            for (TaskInfoRespBean.TaskEntity taskEntity : bean.getLive()) {
                items.add(new TaskItem(taskEntity, 2));
            }
        }
        if (bean.getDaily() != null) {
            items.add(new TaskItem("日常任务", 1));
            for (TaskInfoRespBean.TaskEntity taskEntity : bean.getDaily()) {
                items.add(new TaskItem(taskEntity, 3));
            }
        }
        if (bean.getNewcomer() != null) {
            items.add(new TaskItem("新人任务", 1));
            for (TaskInfoRespBean.TaskEntity taskEntity : bean.getNewcomer()) {
                items.add(new TaskItem(taskEntity, 3));
            }
        }
        return items;
    }

    /**
     * Updates the adapter row for this task with its condition_num first. It then posts a
     * LiveTaskBean carrying the same condition number, id, status and button type, so listeners
     * restart the timer for this task.
     */
    public void startLiveTask(TaskInfoRespBean.TaskEntity task) {
        adapter.updateTask(task.getTask_id(), task.getCondition_num());
        LiveTaskBean liveTaskBean = new LiveTaskBean(task.getCondition_num(), task.getTask_id(),
                task.getRecord_status(), task.getBtn_type());
        EventBus.getDefault().post(new ReStartTimerEvent(liveTaskBean));

    }
}
