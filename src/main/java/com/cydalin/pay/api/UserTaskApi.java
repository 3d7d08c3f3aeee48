/*
 * Exposes the task, recharge-task and user-level requests of UserTaskService as Observables that
 * do the network work on RxJava's io scheduler and emit on the Android main thread. Each method
 * fetches the service from ServiceManager, then applies the same scheduler pair, passing arguments
 * through unchanged. getTaskInfo and getTaskReward share the TaskInfoResp type, and
 * getRechargeInfo and getRechargeReward share RechargeInfoRespBean, so each reward call's response
 * is read with the same bean as its info call.
 */
package com.cydalin.pay.api;

import com.cydalin.pay.bean.GetUserLevelInfoRespBean;
import com.cydalin.pay.bean.LevelCardBean;
import com.cydalin.pay.bean.RechargeInfoRespBean;
import com.cydalin.pay.bean.TaskInfoResp;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.eldania.network.ServiceManager;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class UserTaskApi {

    private static UserTaskService getService() {
        return ServiceManager.getInstance().getDefaultService(UserTaskService.class);
    }

    public static Observable<BaseNewRespBean<GetUserLevelInfoRespBean>> getUserLevelInfo() {
        return getService().getUserLevelInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * aId reaches the server as the a_id form field; the reply is a list of LevelCardBean.
     */
    public static Observable<BaseNewRespBean<List<LevelCardBean>>> getLevelReward(String aId) {
        return getService().getLevelReward(aId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<TaskInfoResp>> getTaskInfo(int scene) {
        return getService().getTaskInfo(scene)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Both scene and taskId are sent as form fields of one POST.
     */
    public static Observable<BaseNewRespBean<TaskInfoResp>> getTaskReward(int scene, int taskId) {
        return getService().getTaskReward(scene, taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<RechargeInfoRespBean>> getRechargeInfo() {
        return getService().getRechargeInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * aId is sent as a_id, the same field name getLevelReward uses.
     */
    public static Observable<BaseNewRespBean<RechargeInfoRespBean>> getRechargeReward(String aId) {
        return getService().getRechargeReward(aId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
