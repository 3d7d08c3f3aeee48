package com.zenrivio.agora.api;

import com.raldalio.messagecenter.bean.AgoraCallInfoData;
import com.raldalio.messagecenter.bean.LiveRoomBannerBean;
import com.zenrivio.agora.bean.AnchorFightingListInfo;
import com.zenrivio.agora.bean.AnchorPKListBean;
import com.zenrivio.agora.bean.AnchorTaskInfo;
import com.zenrivio.agora.bean.AnchorWishRecordInfo;
import com.zenrivio.agora.bean.AnchorWishSelectInfo;
import com.zenrivio.agora.bean.GameGiftsResp;
import com.zenrivio.agora.bean.GameTreasureLotteryBean;
import com.zenrivio.agora.bean.GiftBagBean;
import com.zenrivio.agora.bean.MagicCardMainResp;
import com.zenrivio.agora.bean.CloseRoomInfo;
import com.zenrivio.agora.bean.DonorListBean;
import com.zenrivio.agora.bean.EmptyBean;
import com.zenrivio.agora.bean.GiftInfoResult;
import com.zenrivio.agora.bean.JoinClubBean;
import com.zenrivio.agora.bean.LiveButtonMoreInfo;
import com.zenrivio.agora.bean.LiveGameBean;
import com.zenrivio.agora.bean.LiveItemBean;
import com.zenrivio.agora.bean.LiveManagerInfo;
import com.zenrivio.agora.bean.LiveMatchUserInfo;
import com.zenrivio.agora.bean.LiveRoomInviteBean;
import com.zenrivio.agora.bean.LiveRoomOnLineUserListBean;
import com.zenrivio.agora.bean.LiveRoomRankBean;
import com.zenrivio.agora.bean.LiveRoomUserInfo;
import com.zenrivio.agora.bean.LiveRoomUserListInfo;
import com.zenrivio.agora.bean.LiveSlideBean;
import com.zenrivio.agora.bean.LiveTaskBean;
import com.zenrivio.agora.bean.PKSettingBean;
import com.zenrivio.agora.bean.PropExchangeBean;
import com.zenrivio.agora.bean.RechargeInfoRespBean;
import com.zenrivio.agora.bean.RewardGiftResp;
import com.zenrivio.agora.bean.TreasureGiftBean;
import com.zenrivio.agora.bean.RewardInfo;
import com.zenrivio.agora.bean.TaskInfoRespBean;
import com.zenrivio.agora.bean.UserBlackInfo;
import com.zenrivio.agora.business.pet.bean.FeedPetsRespBean;
import com.zenrivio.agora.business.pet.bean.PetsMainInfoResp;
import com.eldania.network.ServiceManager;
import com.mivomex.base.rx.observer.RespTransformers;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.zalvotix.usermanager.model.MedalBean;
import com.zalvotix.usermanager.model.UserInfoIndexData;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The agora screens' calls of LiveApi, each run on the io scheduler and answered on the main
 * thread.
 */
public class LiveRoomApi {

    // ---- tasks, wishes, welfare chest, recharge tasks, thank-you ----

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

    public static Observable<BaseRespBean> unfollowUser(int uid) {
        return createService().cancelFollowUser(uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // One-to-one calls (the voice call screen): start, report connected, hang up, cancel, switch on or off.

    public static Observable<BaseNewRespBean<AgoraCallInfoData>> getCallInfo(int toUid, int callType, String ext) {
        return createService().startCall(0, toUid, callType, 0, ext).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<String>> reportConnected(String roomId) {
        return createService().answerCall(roomId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<String>> hangup(String roomId, int duration, Integer reason) {
        return createService().reportChatAccount(roomId, duration, reason).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<String>> cancel(String roomId, Integer reason) {
        return createService().cancelCall(roomId, reason).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseRespBean> enableCall(int callType) {
        return createService().switchCall(callType, 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseRespBean> disableCall(int callType) {
        return createService().switchCall(callType, 0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // One-to-one calls (the video call screen).

    public static Observable<BaseNewRespBean<AgoraCallInfoData>> startCall(int mode, int toUid, int callType, String ext) {
        return createService().startCall(mode, toUid, callType, 0, ext).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<String>> hangUpCall(String roomId, int duration, Integer reason) {
        return hangup(roomId, duration, reason);
    }

    public static Observable<BaseNewRespBean<String>> cancelCall(String roomId, Integer reason) {
        return cancel(roomId, reason);
    }

    public static Observable<BaseNewRespBean<String>> queryCallStatus(String roomId) {
        return createService().getCallStatus(roomId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Switches the user's video calls on (the peer's id is not needed by the server). */
    public static Observable<BaseRespBean> acceptCall(int peerUid) {
        return enableCall(1);
    }

    public static Observable<BaseRespBean> refuseCall(int peerUid) {
        return disableCall(1);
    }

    /** A step of the call's flow (order) for the call's log. */
    public static Observable<BaseNewRespBean<Void>> sendCallMessage(String callId, String order, String log) {
        return createService().uploadChatLog(callId, order, log).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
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

    // ---- live rooms: user lists and cards ----

    /** One page of a room's audience: the guardians and the watchers (behavior 1). */
    public static Observable<BaseNewRespBean<LiveRoomOnLineUserListBean>> getOnlineUserList(String recordId, int page, int behavior) {
        return on(createService().getLiveUserListNew(recordId, page, behavior));
    }

    /** One page of a room's user list of a kind (behavior 2 = the muted users). */
    public static Observable<BaseNewRespBean<List<LiveRoomUserListInfo>>> getUserList(String recordId, int page, int behavior) {
        return on(createService().getLiveUserList(recordId, page, behavior));
    }

    /** One page of an anchor's donor rank (type 1 = today). */
    public static Observable<BaseNewRespBean<LiveRoomRankBean>> getRankList(String anchorId, int page, int type) {
        return on(createService().getLiveRankList(anchorId, page, type));
    }

    public static Observable<BaseNewRespBean<List<LiveManagerInfo>>> getManagerList(String roomId) {
        return on(createService().getLiveManagerList(roomId));
    }

    /** Grants (1) or revokes (2) a room manager. */
    public static Observable<BaseNewRespBean<Void>> setRole(long roomId, String uid, String role) {
        return on(createService().setLiveManager(roomId, uid, role));
    }

    public static Observable<BaseNewRespBean<Void>> setAdmin(long roomId, String uid, String type) {
        return setRole(roomId, uid, type);
    }

    public static Observable<BaseNewRespBean<List<UserBlackInfo>>> getBlackList(int page) {
        return on(createService().getBlackList(page));
    }

    /** Puts a user on (1) or takes them off (2) the blacklist. */
    public static Observable<BaseNewRespBean<EmptyBean>> setMute(String uid, int behavior) {
        return on(createService().setUserBlack(uid, behavior));
    }

    public static Observable<BaseNewRespBean<EmptyBean>> blockUser(String uid, int behavior) {
        return setMute(uid, behavior);
    }

    /** Mutes (1) or unmutes (2) a user in a room. */
    public static Observable<BaseNewRespBean<EmptyBean>> muteUser(String recordId, int uid, int behavior) {
        return on(createService().muteLiveUser(recordId, uid, behavior));
    }

    public static Observable<BaseNewRespBean<LiveRoomUserInfo>> getUserInfo(String recordId, String uid, String roomId) {
        return on(createService().getLiveUserInfo(recordId, uid, roomId));
    }

    public static Observable<BaseNewRespBean<LiveRoomUserInfo>> getRoomUserInfo(String recordId, String uid, String roomId) {
        return getUserInfo(recordId, uid, roomId);
    }

    public static Observable<BaseNewRespBean<LiveRoomUserInfo>> getLiveRoomUserInfo(String recordId, String uid, String roomId) {
        return getUserInfo(recordId, uid, roomId);
    }

    public static Observable<BaseRespBean> followUser(int uid) {
        return on(createService().followUser(uid));
    }

    /** A user's gift wall: lit and unlit gifts. */
    public static Observable<BaseNewRespBean<GiftInfoResult>> getGiftInfo(String uid) {
        return on(createService().getGiftWall(uid));
    }

    /** A user's medal series, each with the user's state in it. */
    public static Observable<BaseNewRespBean<List<MedalBean>>> getMedalCheckList(String uid) {
        return on(createService().getMedalCheckLists(uid));
    }

    /** A user's medals of one series. */
    public static Observable<BaseNewRespBean<List<MedalBean>>> getMedalList(String uid, String subType) {
        return on(createService().getMedalSeriesLists(uid, subType));
    }

    public static Observable<BaseNewRespBean<List<LiveRoomBannerBean>>> getBannerList(String uid) {
        return on(createService().getLiveBanners(uid));
    }

    // ---- fans club and guard ----

    /** The clubs of a kind ("1" fans club, "2" guard tiers) with their prices. */
    public static Observable<BaseNewRespBean<List<JoinClubBean>>> getClubInfo(String type) {
        return on(createService().getFansJoinInfo(type));
    }

    public static Observable<BaseNewRespBean<List<JoinClubBean>>> getClubList(String type) {
        return getClubInfo(type);
    }

    public static Observable<BaseNewRespBean<Void>> joinClub(String anchorId, int clubId, int priceId) {
        return on(createService().joinFansClub(anchorId, clubId, priceId));
    }

    // ---- buttons, games, tasks ----

    public static Observable<BaseNewRespBean<List<LiveButtonMoreInfo>>> buttonMoreList(int isAnchor) {
        return on(createService().getLiveMoreButtons(isAnchor));
    }

    public static Observable<BaseNewRespBean<List<LiveGameBean>>> getGames() {
        return on(createService().getH5GameLists());
    }

    public static Observable<BaseNewRespBean<List<LiveTaskBean>>> getLiveTasks(int roomId) {
        return on(createService().getLiveTasks(roomId));
    }

    /** Reports a live task as done (its code is the task id). */
    public static Observable<BaseNewRespBean<Void>> postLiveAction(String taskCode) {
        return on(createService().receiveTask(Integer.parseInt(taskCode), 0));
    }

    /** Joins a room: the rooms to slide through from it. */
    public static Observable<BaseNewRespBean<LiveSlideBean>> getLiveSlide(String recordId) {
        return on(createService().joinLive(recordId));
    }

    // ---- the room itself ----

    /** The anchor's broadcast as it starts (its room, push address, PK state). */
    public static Observable<BaseNewRespBean<LiveItemBean>> getLiveItem(String recordId) {
        return on(createService().startLive(recordId));
    }

    /** Ends the broadcast (close_result: the PK running when it ended, 0 for none); answers the summary. */
    public static Observable<BaseNewRespBean<CloseRoomInfo>> closeLive(String recordId, int closeResult) {
        return on(createService().closeLive(recordId, closeResult));
    }

    /** A viewer follows (1) or unfollows (2) the room's anchor. */
    public static Observable<BaseNewRespBean<EmptyBean>> followAnchor(String recordId, String anchorId, int behavior) {
        return on(createService().followLive(recordId, anchorId, behavior));
    }

    /** Reports a viewer's level-up in a room (the room then announces it). */
    public static Observable<BaseNewRespBean> upgradeUserLevel(String uid, String oldGrade, String userGrade, String roomId) {
        return on(createService().getLevelUpNotice(uid, oldGrade, userGrade, roomId));
    }

    public static Observable<BaseNewRespBean<UserInfoIndexData>> getUserIndexData() {
        return on(createService().getUserInfo());
    }

    /** The PK ends: its countdown ran out. */
    public static Observable<BaseNewRespBean<Void>> getPkCountdown(int pkId) {
        return on(createService().finishPk(pkId));
    }

    /** Reports the PK's stream state (2 = mixing timed out). */
    public static Observable<BaseNewRespBean<Void>> reportPushStatus(int pkId, int status) {
        return on(createService().setPkConnectStatus(pkId, status));
    }

    /** The relay to the other room has closed. */
    public static Observable<BaseNewRespBean<Void>> updatePkScores(int pkId, int roomId) {
        return on(createService().closePk(pkId, roomId));
    }

    /** A step of the PK's stream set-up, for the PK log. */
    public static Observable<BaseNewRespBean<Void>> startPk(int pkId, int steps, String log, int userId, String channelId) {
        return on(createService().uploadPkLog(pkId, steps, log, userId, channelId));
    }

    // ---- PK ----

    /** The anchor's PK settings (invites allowed, random and ranked matching open). */
    public static Observable<BaseNewRespBean<PKSettingBean>> getInstance() {
        return on(createService().checkPkStatus());
    }

    /** Allows (1) or refuses (2) PK invites. */
    public static Observable<BaseNewRespBean<Void>> setPkFlag(int flag) {
        return on(createService().modifyPk(flag));
    }

    public static Observable<BaseNewRespBean<LiveMatchUserInfo>> matchPkUser(int isRank) {
        return on(createService().getRandomPkUser(isRank));
    }

    public static Observable<BaseNewRespBean<AnchorPKListBean>> getAnchorPkList(int page, int anchorType) {
        return on(createService().getPkUserList(page, anchorType));
    }

    public static Observable<BaseNewRespBean<LiveRoomInviteBean>> invitePk(String uid, int type, int anchorType) {
        return on(createService().invitePk(uid, type, anchorType));
    }

    /** Answers an invite: 1 accept, 2 refuse. */
    public static Observable<BaseNewRespBean<Void>> respondPk(int pkId, int response) {
        return on(createService().respondPkInvite(pkId, response));
    }

    /** Reports a PK's connection state (4 = the inviter gave up waiting). */
    public static Observable<BaseNewRespBean<Void>> operatePk(int pkId, int status) {
        return on(createService().setPkConnectStatus(pkId, status));
    }

    public static Observable<BaseNewRespBean<AnchorFightingListInfo>> getAnchorFightingList(int page) {
        return on(createService().getPkRecords(page));
    }

    public static Observable<BaseNewRespBean<DonorListBean>> getFightingList(int pkId, int anchorId) {
        return on(createService().getPkDonorList(pkId, anchorId));
    }

    public static Observable<BaseNewRespBean<Void>> sendPkHelp(int times, String uid) {
        return on(createService().helpPk(times, uid));
    }

    private static <T> Observable<T> on(Observable<T> call) {
        return call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static LiveApi createService() {
        return ServiceManager.getInstance().getDefaultService(LiveApi.class);
    }
}
