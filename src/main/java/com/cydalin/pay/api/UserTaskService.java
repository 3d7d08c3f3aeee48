/*
 * Retrofit declarations for the task, recharge-task and user-level endpoints; every call with a
 * parameter is a form-encoded POST, and the two without parameters are GETs.
 */
package com.cydalin.pay.api;

import com.cydalin.pay.bean.GetUserLevelInfoRespBean;
import com.cydalin.pay.bean.LevelCardBean;
import com.cydalin.pay.bean.RechargeInfoRespBean;
import com.cydalin.pay.bean.TaskInfoResp;
import com.zalvotix.usermanager.model.BaseNewRespBean;

import java.util.List;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.GET;

public interface UserTaskService {


    @POST("/v1/task/info")
    @FormUrlEncoded
    Observable<BaseNewRespBean<TaskInfoResp>> getTaskInfo(@Field("scene") int scene);

    @POST("/v1/task/reward")
    @FormUrlEncoded
    Observable<BaseNewRespBean<TaskInfoResp>> getTaskReward(@Field("scene") int scene, @Field("task_id") int task_id);

    @GET("/v1/task/recharge-info")
    Observable<BaseNewRespBean<RechargeInfoRespBean>> getRechargeInfo();

    /**
     * a_id is sent as a string form field.
     */
    @POST("/v1/task/recharge-reward")
    @FormUrlEncoded
    Observable<BaseNewRespBean<RechargeInfoRespBean>> getRechargeReward(@Field("a_id") String aId);



    @GET("/v1/user-level/info")
    Observable<BaseNewRespBean<GetUserLevelInfoRespBean>> getUserLevelInfo();

    /**
     * The Java parameter is named taskId but is sent as a_id; UserTaskApi passes its aId here.
     */
    @POST("/v1/user-level/reward")
    @FormUrlEncoded
    Observable<BaseNewRespBean<List<LevelCardBean>>> getLevelReward(@Field("a_id") String taskId);
}
