package com.cydalin.pay.api;

import com.cydalin.pay.bean.GetUserLevelInfoRespBean;
import com.cydalin.pay.bean.LevelCardBean;
import com.cydalin.pay.bean.RechargeInfoRespBean;
import com.cydalin.pay.bean.TaskInfoResp;
import com.zalvotix.usermanager.model.BaseNewRespBean;

import java.util.List;

import mmmfffmfmmffm.mffmfmf.mmffffffmfmfm;

import mmmmmmfmmffmf.mfmmfmmmfmfm.mmfmmfmfmmfmf;
import mmmmmmfmmffmf.mfmmfmmmfmfm.mmmfmfmfmfmfm_2;
import mmmmmmfmmffmf.mfmmfmmmfmfm.mmmfffmfmmffm_2;
import mmmmmmfmmffmf.mfmmfmmmfmfm.mmmmmmfmmfmff_2;

public interface UserTaskService {


    @mmfmmfmfmmfmf("/v1/task/info")
    @mmmfmfmfmfmfm_2
    mmffffffmfmfm<BaseNewRespBean<TaskInfoResp>> getTaskInfo(@mmmfffmfmmffm_2("scene") int scene);

    @mmfmmfmfmmfmf("/v1/task/reward")
    @mmmfmfmfmfmfm_2
    mmffffffmfmfm<BaseNewRespBean<TaskInfoResp>> getTaskReward(@mmmfffmfmmffm_2("scene") int scene, @mmmfffmfmmffm_2("task_id") int task_id);

    @mmmmmmfmmfmff_2("/v1/task/recharge-info")
    mmffffffmfmfm<BaseNewRespBean<RechargeInfoRespBean>> getRechargeInfo();

    @mmfmmfmfmmfmf("/v1/task/recharge-reward")
    @mmmfmfmfmfmfm_2
    mmffffffmfmfm<BaseNewRespBean<RechargeInfoRespBean>> getRechargeReward(@mmmfffmfmmffm_2("a_id") String aId);



    @mmmmmmfmmfmff_2("/v1/user-level/info")
    mmffffffmfmfm<BaseNewRespBean<GetUserLevelInfoRespBean>> getUserLevelInfo();

    @mmfmmfmfmmfmf("/v1/user-level/reward")
    @mmmfmfmfmfmfm_2
    mmffffffmfmfm<BaseNewRespBean<List<LevelCardBean>>> getLevelReward(@mmmfffmfmmffm_2("a_id") String taskId);
}
