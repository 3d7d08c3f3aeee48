package com.cydalin.pay.api;

import com.cydalin.pay.bean.GetUserLevelInfoRespBean;
import com.cydalin.pay.bean.LevelCardBean;
import com.cydalin.pay.bean.RechargeInfoRespBean;
import com.cydalin.pay.bean.TaskInfoResp;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.eldania.network.ServiceManager;

import java.util.List;

import mmmfffmfmmffm.mffmfmf.mmffffffmfmfm;
import mmmfffmfmmffm.mffmfmf.mfmmffmffmmmm.mffmfmfmfffff_2;
import mmmfffmfmmffm.mffmfmf.mfmmmmmmfmff.mffmfmfmfffff.mffmfmf_2;

public class UserTaskApi {

    private static UserTaskService getService() {
        return ServiceManager.getInstance().getDefaultService(UserTaskService.class);
    }

    public static mmffffffmfmfm<BaseNewRespBean<GetUserLevelInfoRespBean>> getUserLevelInfo() {
        return getService().getUserLevelInfo()
                .mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff())
                .mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean<List<LevelCardBean>>> getLevelReward(String aId) {
        return getService().getLevelReward(aId)
                .mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff())
                .mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean<TaskInfoResp>> getTaskInfo(int scene) {
        return getService().getTaskInfo(scene)
                .mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff())
                .mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean<TaskInfoResp>> getTaskReward(int scene, int taskId) {
        return getService().getTaskReward(scene, taskId)
                .mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff())
                .mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean<RechargeInfoRespBean>> getRechargeInfo() {
        return getService().getRechargeInfo()
                .mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff())
                .mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean<RechargeInfoRespBean>> getRechargeReward(String aId) {
        return getService().getRechargeReward(aId)
                .mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff())
                .mffmfmf(mffmfmf_2.mffmfmf());
    }
}
