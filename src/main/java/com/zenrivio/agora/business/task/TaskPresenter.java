/*
 * Loads task info and claims task rewards through LiveRoomApi, unwraps each response with
 * RespTransformers.unwrapNewResp, and pushes the resulting TaskInfoRespBean into TaskView. Each
 * request subscribes a BaseObserver built with the view and mCompositeDisposable. Both requests
 * turn off business and common error toasts, so a failure only hides the matching loading
 * indicator. loadTaskInfo drives the initial loading view. receiveReward uses the general loading
 * view and, when asked, scans the refreshed live task list for the next task to show, or otherwise
 * posts a ReStartTimerEvent on the default EventBus.
 */
package com.zenrivio.agora.business.task;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.TaskInfoRespBean;
import com.zenrivio.agora.event.ReStartTimerEvent;
import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 任务
 */
public class TaskPresenter extends BasePresenter2<TaskView> implements TaskContract {
    public TaskPresenter(Context mContext, TaskView mView) {
        super(mContext, mView);
    }


    /**
     * Both business and common error toasts are turned off. A failure reaches only
     * handleException, which hides the initial loading view.
     */
    @SuppressLint("CheckResult")
    @Override
    public void loadTaskInfo(int taskType) {
        // Paired with hideInitLoading in both handleResult and handleException, so the indicator
        // is cleared on either outcome.
        mView.showInitLoading();
        LiveRoomApi.getTaskInfo(taskType)

                .compose(RespTransformers.unwrapNewResp())

                .subscribeWith(new BaseObserver<TaskInfoRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(TaskInfoRespBean resp) {
                        mView.showTaskInfo(resp);
                        mView.hideInitLoading();
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        mView.hideInitLoading();
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("CheckResult")
    @Override
    public void receiveReward(int id, int autoUpTaskExt, boolean checkNext) {
        // Cleared by hideLoadingView on both the success path and the failure path below.
        mView.showLoadingView();
        LiveRoomApi.receiveTaskReward(id, autoUpTaskExt)

                .compose(RespTransformers.unwrapNewResp())

                .subscribeWith(new BaseObserver<TaskInfoRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleResult(TaskInfoRespBean resp) {
                        // The reward response carries the refreshed task info, so the view is
                        // redrawn from it before the next task is looked for.
                        mView.showTaskInfo(resp);
                        mView.hideLoadingView();
                        mView.toastMessage("领取成功");


                        if (checkNext) {
                            List<TaskInfoRespBean.TaskEntity> taskList = resp.getLive();
                            int position = -1;
                            // A null live list counts as size 0, so the loop is skipped, position
                            // stays -1 and the timer event is posted.
                            for (int i = 0, size = taskList == null ? 0 : taskList.size(); i < size; i++) {
                                TaskInfoRespBean.TaskEntity liveTaskInfo = taskList.get(i);
                                // Only the first task in list order with both record_status and
                                // btn_type equal to 2 is picked; later matches are ignored.
                                if (liveTaskInfo.getRecord_status() == 2 && liveTaskInfo.getBtn_type() == 2) {
                                    position = i;
                                    break;
                                }
                            }
                            if (position > -1) {
                                //自动加速下一个任务
                                mView.showTaskEntity(taskList.get(position));
                                // Returning here skips the ReStartTimerEvent, so the timer restart
                                // is posted only when checkNext is set and no live task matched.
                                return;
                            }
                            EventBus.getDefault().post(new ReStartTimerEvent(null));


                        }

                    }
                });
    }
}
