package com.zenrivio.agora.api;

import com.zenrivio.agora.bean.AnchorTaskInfo;
import com.zenrivio.agora.bean.AnchorWishRecordInfo;
import com.zenrivio.agora.bean.AnchorWishSelectInfo;
import com.zenrivio.agora.bean.GameGiftsResp;
import com.zenrivio.agora.bean.GameTreasureLotteryBean;
import com.zenrivio.agora.bean.GiftBagBean;
import com.zenrivio.agora.bean.MagicCardMainResp;
import com.zenrivio.agora.bean.PropExchangeBean;
import com.zenrivio.agora.bean.RechargeInfoRespBean;
import com.zenrivio.agora.bean.RewardGiftResp;
import com.zenrivio.agora.bean.TreasureGiftBean;
import com.zenrivio.agora.bean.RewardInfo;
import com.zenrivio.agora.bean.TaskInfoRespBean;
import com.zenrivio.agora.business.pet.bean.FeedPetsRespBean;
import com.zenrivio.agora.business.pet.bean.PetsMainInfoResp;
import com.eldania.network.ServiceManager;
import com.mivomex.base.rx.observer.RespTransformers;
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

    // ---- tasks, wishes, welfare chest, recharge tasks, thank-you (issue 15) ----

    /** The task list of a scene (2 = the live room's), as TaskPresenter asks for it. */
    public static Observable<BaseNewRespBean<TaskInfoRespBean>> getTaskInfo(int scene) {
        return getTaskList(scene);
    }

    /** The anchor's saved wish (lottery) settings. */
    public static Observable<BaseNewRespBean<AnchorWishRecordInfo>> getApi() {
        return createService().getLiveLotteryMainInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<Void>> submitWish(String prizeId, String prizeNum, String scope, String joinType,
                                                               String joinGiftId, String openGiftNum, String delayTime, String joinSecondGiftId) {
        return createService().setLiveLotteryDraw(prizeId, prizeNum, scope, joinType, joinGiftId, openGiftNum, delayTime, joinSecondGiftId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Opens a gift bag (chest) of the type; the answer is the prizes. */
    public static Observable<GiftBagBean> getGiftBag(int type) {
        return createService().getPrizeInfoDraw(type).map(RespTransformers.<GiftBagBean>unwrapNewResp());
    }

    public static Observable<BaseNewRespBean<RechargeInfoRespBean>> getRechargeInfo() {
        return createService().getRechargeInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<RechargeInfoRespBean>> receiveRechargeReward(String id) {
        return createService().rewardRecharge(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // The magic card game: scene is the room's scene, accid the anchor the game is played in.

    public static Observable<BaseNewRespBean<MagicCardMainResp>> getMagicCardMain() {
        return createService().getMagicCardIndex().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Deals three new cards. */
    public static Observable<BaseNewRespBean<MagicCardMainResp>> drawMagicCard(int scene, String accid) {
        return createService().startMagicCard(scene, accid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Pays to see one face-down card (perspective). */
    public static Observable<BaseNewRespBean<MagicCardMainResp>> buyMagicCard(int scene, String accid) {
        return createService().getMagicCardPerspective(scene, accid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Pays to deal the cards again. */
    public static Observable<BaseNewRespBean<MagicCardMainResp>> redeemMagicCard(int scene, String accid) {
        return createService().refreshMagicCard(scene, accid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Pays to flip the cards (ids joined by ","), which become the user's gifts. */
    public static Observable<BaseNewRespBean<MagicCardMainResp>> giftMagicCard(int scene, String accid, String cardIds) {
        return createService().flipMagicCard(scene, accid, cardIds).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // The treasure box (lottery activity) and the turntable.

    public static Observable<BaseNewRespBean<GameTreasureLotteryBean>> getTreasureList() {
        return createService().getLotteryActivityList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<TreasureGiftBean>> drawTreasure(int scene, int num, String accid, int boxId) {
        return createService().getDrawResult(scene, num, accid, boxId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<GameGiftsResp>> getTurntable(int scene) {
        return createService().getTurntableList(scene).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<RewardGiftResp>> drawTurntable(int scene, int num, String accid) {
        return createService().getDrawResult(scene, num, accid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean> sendThanks(String msg) {
        return createService().sendThanks(msg).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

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
