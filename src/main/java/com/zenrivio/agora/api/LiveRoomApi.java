package com.zenrivio.agora.api;

import com.zenrivio.agora.bean.AnchorTaskInfo;
import com.zenrivio.agora.bean.AnchorWishSelectInfo;
import com.zenrivio.agora.bean.PropExchangeBean;
import com.zenrivio.agora.bean.RewardInfo;
import com.zenrivio.agora.bean.TaskInfoRespBean;
import com.zenrivio.agora.business.pet.bean.FeedPetsRespBean;
import com.zenrivio.agora.business.pet.bean.PetsMainInfoResp;
import com.eldania.network.ServiceManager;
import com.zalvotix.usermanager.model.BaseNewRespBean;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The agora screens' calls of LiveApi, each run on the io scheduler and answered on the main
 * thread.
 */
public class LiveRoomApi {

    /** scene 1 = the welfare page's task list, 2 = the live-room task list */
    public static Observable<BaseNewRespBean<TaskInfoRespBean>> getTaskList(int scene) {
        return createService().getTaskInfo(scene).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Claims a task's reward; the answer is the task list as it is after the claim. */
    public static Observable<BaseNewRespBean<TaskInfoRespBean>> receiveTaskReward(int scene, int taskId) {
        return createService().rewardTask(scene, taskId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<AnchorTaskInfo>> getAnchorTask() {
        return createService().getAnchorTaskInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** The Mifan exchange page (rewards, switches and records). */
    public static Observable<BaseNewRespBean<RewardInfo>> getRewardInfo() {
        return createService().getMifenList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<PropExchangeBean>> exchangeProp(int exchangeId) {
        return createService().exchangeProp(exchangeId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** The options of one wish setting (scene = the setting's type); giftId narrows type 6. */
    public static Observable<BaseNewRespBean<List<AnchorWishSelectInfo>>> getWishSelectList(String scene, String giftId) {
        return createService().getLiveLotteryList(scene, giftId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<PetsMainInfoResp>> getPetsMainInfo(String anchorId) {
        return createService().getPetsMainInfo(anchorId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<FeedPetsRespBean>> feedPets(String petType, String anchorId, String sendGiftId, String num) {
        return createService().feedPets(petType, anchorId, sendGiftId, num).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static LiveApi createService() {
        return ServiceManager.getInstance().getDefaultService(LiveApi.class);
    }
}
