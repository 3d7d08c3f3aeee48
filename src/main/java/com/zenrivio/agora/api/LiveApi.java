package com.zenrivio.agora.api;

import com.zenrivio.agora.bean.AnchorFightingListInfo;
import com.zenrivio.agora.bean.AnchorPKListBean;
import com.zenrivio.agora.bean.AnchorTaskInfo;
import com.zenrivio.agora.bean.AnchorWishRecordInfo;
import com.zenrivio.agora.bean.AnchorWishSelectInfo;
import com.zenrivio.agora.bean.CheckCanAvChatResBean;
import com.zenrivio.agora.bean.CloseRoomInfo;
import com.zenrivio.agora.bean.DonorListBean;
import com.zenrivio.agora.bean.EmptyBean;
import com.zenrivio.agora.bean.FansMainPageRespBean;
import com.zenrivio.agora.bean.FansResult;
import com.zenrivio.agora.bean.GameGiftsResp;
import com.zenrivio.agora.bean.GameTreasureLotteryBean;
import com.zenrivio.agora.bean.GetFansMemberRespBean;
import com.zenrivio.agora.bean.GetFansRankListRespBean;
import com.zenrivio.agora.bean.GetToInviteInfoRespBean;
import com.zenrivio.agora.bean.GiftBagBean;
import com.zenrivio.agora.bean.GiftInfoResult;
import com.zenrivio.agora.bean.JoinClubBean;
import com.zenrivio.agora.bean.LeaveRecommendAnchorBean;
import com.zenrivio.agora.bean.LiveButtonMoreInfo;
import com.zenrivio.agora.bean.LiveGameBean;
import com.zenrivio.agora.bean.LiveItemBean;
import com.zenrivio.agora.bean.LiveManagerInfo;
import com.zenrivio.agora.bean.LiveMatchUserInfo;
import com.zenrivio.agora.bean.LiveProjectBean;
import com.raldalio.messagecenter.bean.LiveRoomBannerBean;
import com.zenrivio.agora.bean.LiveRoomInviteBean;
import com.zenrivio.agora.bean.LiveRoomOnLineUserListBean;
import com.zenrivio.agora.bean.LiveRoomRankBean;
import com.zenrivio.agora.bean.LiveRoomUserInfo;
import com.zenrivio.agora.bean.LiveRoomUserListInfo;
import com.zenrivio.agora.bean.LiveSlideBean;
import com.zenrivio.agora.bean.LiveTaskBean;
import com.zenrivio.agora.bean.MagicCardMainResp;
import com.zenrivio.agora.bean.MedalWithTabBean;
import com.zenrivio.agora.bean.PKSettingBean;
import com.zenrivio.agora.bean.PropExchangeBean;
import com.zenrivio.agora.bean.QiNiuMessageBean;
import com.zenrivio.agora.bean.RechargeInfoRespBean;
import com.zenrivio.agora.bean.RewardGiftResp;
import com.zenrivio.agora.bean.RewardInfo;
import com.zenrivio.agora.bean.TaskInfoRespBean;
import com.zenrivio.agora.bean.TreasureGiftBean;
import com.zenrivio.agora.bean.TrumpetBean;
import com.zenrivio.agora.bean.UserBlackInfo;
import com.zenrivio.agora.business.pet.bean.FeedPetsRespBean;
import com.zenrivio.agora.business.pet.bean.PetsMainInfoResp;
import com.raldalio.messagecenter.bean.AgoraCallInfoData;
import com.zalvotix.usermanager.event.SweetBreakthroughInfoEvent;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.zalvotix.usermanager.model.MedalBean;
import com.zalvotix.usermanager.model.UserInfoIndexData;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 直播间相关接口
 *
 */
public interface LiveApi {
    /**
     * 送礼
     *
     * @param giftId           礼物id
     * @param toYunxinAccid    送给谁
     * @param giftNum          礼物数量
     * @return
     */
    @POST("/v1/gift/reward")
    @FormUrlEncoded
    Observable<BaseNewRespBean> rewardGift(@Field("gift_id") int giftId,
                                           @Field("to_yunxin_accid") String toYunxinAccid,
                                           @Field("num") String giftNum);

    /**
     * 搜索直播中的用户
     *
     * @param recordId 房间Id
     * @return
     */
    @POST("/v1/live/user-list-new")
    @FormUrlEncoded
    Observable<BaseNewRespBean<LiveRoomOnLineUserListBean>> getLiveUserListNew(@Field("record_id") String recordId,
                                                                               @Field("page") int page,
                                                                               @Field("behavior") int behavior);

    /**
     * 获取直播中的用户
     *
     * @param recordId 房间Id
     * @return
     */
    @POST("/v1/live/user-list")
    @FormUrlEncoded
    Observable<BaseNewRespBean<List<LiveRoomUserListInfo>>> getLiveUserList(@Field("record_id") String recordId,
                                                                            @Field("page") int page,
                                                                            @Field("behavior") int behavior);

    /**
     * 游戏转盘礼物
     *
     * @param scene 场景
     * @return
     */
    @POST("/v1/turntable/list")
    @FormUrlEncoded
    Observable<BaseNewRespBean<GameGiftsResp>> getTurntableList(@Field("scene") int scene);

    /**
     * 是否开启语音通话
     *
     * @return
     */
    @GET("/v1/chat/verification")
    Observable<BaseNewRespBean<CheckCanAvChatResBean>> checkCallVerification(@Query("callType") String callType,
                                                                   @Query("toUid") int toUid,
                                                                   @Query("attach") String attach);


    /**
     * 礼物墙
     */
    @POST("/v1/gift/gift-wall")
    @FormUrlEncoded
    Observable<BaseNewRespBean<GiftInfoResult>> getGiftWall(@Field("uid") String uid);


    /**
     * 请求连接
     */
    @POST("/v1/chat/call")
    @FormUrlEncoded
    Observable<BaseNewRespBean<AgoraCallInfoData>> startCall(@Field("total_call_id")int total_call_id,@Field("toUid") int toUid, @Field("callType") int callType,
                                                             @Field("autoType")int autoType, @Field("ext") String ext);

    /**
     * 查询连接状态
     */
    @GET("/v1/chat/invite-info")
    Observable<BaseNewRespBean<GetToInviteInfoRespBean>> getInviteInfo(@Query("call_type") int callType, @Query("from_yunxin_accid") String fromYunxinAccid);

    /**
     * 取消连接
     */
    @POST("v1/chat/un-call")
    @FormUrlEncoded
    Observable<BaseNewRespBean<String>> cancelCall(@Field("roomId") String roomId, @Field("isHangup") Integer isHangup);

    /**
     * 取消邀请
     */
    @POST("/v1/chat/un-invite")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> cancelInvite(@Field("type") int type,
                                                  @Field("from_yunxin_accid") String fromYunxinAccid,
                                                  @Field("to_yunxin_accid") String toYunxinAccid,
                                                  @Field("hang_up") String hangUp);


    /**
     * 查询通话状态
     */
    @GET("/v1/chat/status")
    Observable<BaseNewRespBean<String>> getCallStatus(@Query("roomId") String roomId);

    /**
     * 开关通话 (status 1 on, 0 off)
     */
    @POST("/v1/chat/switch")
    @FormUrlEncoded
    Observable<BaseRespBean> switchCall(@Field("call_type") int callType, @Field("status") int status);

    /**
     * 接受连接
     */
    @POST("/v1/chat/answer")
    @FormUrlEncoded
    Observable<BaseNewRespBean<String>> answerCall(@Field("roomId") String roomId);

    /**
     * 挂断连接
     */
    @POST("/v1/chat/account")
    @FormUrlEncoded
    Observable<BaseNewRespBean<String>> reportChatAccount(@Field("roomId") String roomId, @Field("agoraDuration") int agoraDuration, @Field("isHangup") Integer isHangup);


    /**
     * 获取魔术卡信息
     */
    @POST("/v1/magic-card/index")
    Observable<BaseNewRespBean<MagicCardMainResp>> getMagicCardIndex();

    /**
     * 魔术卡开始
     */
    @POST("/v1/magic-card/start")
    @FormUrlEncoded
    Observable<BaseNewRespBean<MagicCardMainResp>> startMagicCard(@Field("scene") int scene, @Field("to_yunxin_accid") String toYunxinAccid);

    /**
     * 魔术卡透视
     */
    @POST("/v1/magic-card/perspective")
    @FormUrlEncoded
    Observable<BaseNewRespBean<MagicCardMainResp>> getMagicCardPerspective(@Field("scene") int scene, @Field("to_yunxin_accid") String toYunxinAccid);

    /**
     * 魔术卡翻牌
     */
    @POST("/v1/magic-card/flip-card")
    @FormUrlEncoded
    Observable<BaseNewRespBean<MagicCardMainResp>> flipMagicCard(@Field("scene") int scene, @Field("to_yunxin_accid") String toYunxinAccid, @Field("card_ids") String cardIds);

    /**
     * 魔术卡刷新
     */
    @POST("/v1/magic-card/refresh")
    @FormUrlEncoded
    Observable<BaseNewRespBean<MagicCardMainResp>> refreshMagicCard(@Field("scene") int scene, @Field("to_yunxin_accid") String toYunxinAccid);

    /**
     * 宠物主页
     */
    @GET("/v1/pet/main-info")
    Observable<BaseNewRespBean<PetsMainInfoResp>> getPetsMainInfo(@Query("anchor_id") String anchorId);

    /**
     * 宠物喂养
     */
    @POST("/v1/pet/feed")
    @FormUrlEncoded
    Observable<BaseNewRespBean<FeedPetsRespBean>> feedPets(@Field("pet_type") String petType,
                                                           @Field("anchor_id") String anchorId,
                                                           @Field("send_gift_id") String sendGiftId,
                                                           @Field("num") String num);

    /**
     * 抽奖设置
     *
     * @return
     */
    @POST("/v1/live-lottery/set-draw")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> setLiveLotteryDraw(@Field("prize_id") String prizeId,
                                                              @Field("prize_num") String prizeNum,
                                                              @Field("scope") String scope,
                                                              @Field("join_type") String joinType,
                                                              @Field("join_gift_id") String joinGiftId,
                                                              @Field("open_gift_num") String openGiftNum,
                                                              @Field("delay_time") String delayTime,
                                                              @Field("join_second_gift_id") String join_second_gift_id);

    /**
     * 获取直播间更多按钮
     */
    @POST("/v1/live/more")
    @FormUrlEncoded
    Observable<BaseNewRespBean<List<LiveButtonMoreInfo>>> getLiveMoreButtons(@Field("is_anchor") int isAnchor);

    /**
     * 获取粉丝后台信息
     */
    @GET("/v1/fans/info")
    Observable<BaseNewRespBean<FansMainPageRespBean>> getFansInfo(@Query("anchor_id") String anchorId);

    /**
     * 获取粉丝排行信息
     */
    @GET("/v1/fans/rank-info")
    Observable<BaseNewRespBean<GetFansRankListRespBean>> getFansRankInfo(@Query("anchor_id") String anchorId);

    /**
     * 加入粉丝团的档次
     */
    @GET("/v1/fans/join-info")
    Observable<BaseNewRespBean<List<JoinClubBean>>> getFansJoinInfo(@Query("type") String type);

    /**
     * 加入粉丝团
     */
    @POST("/v1/fans/join-club")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> joinFansClub(@Field("anchor_id") String anchorId,
                                                   @Field("id") int id,
                                                   @Field("price_id") int priceId);

    /**
     * 退出粉丝团
     */
    @POST("/v1/fans/quit-club")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> quitFansClub(@Field("anchor_id") String anchorId);

    /**
     * 粉丝会员表
     */
    @GET("/v1/fans/member-info")
    Observable<BaseNewRespBean<FansResult>> getFansMemberInfo(@Query("anchor_id") String anchorId, @Query("page") int page);

    /**
     * 粉丝会员表分页
     */
    @GET("/v1/fans/member-info")
    Observable<BaseNewRespBean<GetFansMemberRespBean>> getFansMemberInfoPaged(@Query("anchor_id") String anchorId,
                                                                              @Query("page") long page);

    /**
     * 转盘抽奖
     */
    @POST("/v1/turntable/draw")
    @FormUrlEncoded
    Observable<BaseNewRespBean<RewardGiftResp>> getDrawResult(@Field("scene") int scene, @Field("num") int num, @Field("to_yunxin_accid") String to_yunxin_accid);

    /**
     * 获取直播间banner列表
     *
     * @param uid 用户id
     * @return
     */
    @GET("/v1/live/banner-lists")
    Observable<BaseNewRespBean<List<LiveRoomBannerBean>>> getLiveBanners(@Query("uid") String uid);

    /**
     * Fetches the exchange list with a POST that has no parameters and no form encoding, so
     * Retrofit sends it with an empty request body. It returns the same PropExchangeBean type as
     * exchangeProp, so a caller can parse the list response and the exchange response in the same
     * way.
     */
    @POST("/v1/prop-exchange/list")
    Observable<BaseNewRespBean<PropExchangeBean>> getPropExchangeList();

    /**
     * 兑换道具
     */
    @POST("/v1/prop-exchange/exchange")
    @FormUrlEncoded
    Observable<BaseNewRespBean<PropExchangeBean>> exchangeProp(@Field("exchange_id") int exchangeId);

    /**
     * 甜心破冰结果获取
     *
     * @return
     */
    @GET("/v1/live/sweetpass-now")
    Observable<BaseNewRespBean<SweetBreakthroughInfoEvent>> getSweetPassNow();


    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    /**
     * 设置直播间房管
     */
    @POST("/v1/live/manager")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> setLiveManager(@Field("room_id") long roomId,
                                                                         @Field("uid") String uid,
                                                                         @Field("behavior") String behavior);
    /**
     * 房间内感谢
     *
     * @return
     */
    @POST("/v1/live/thank")
    @FormUrlEncoded
    Observable<BaseNewRespBean> sendThanks(@Field("msg") String msg);

    /**
     * 移除直播间
     *
     * @return
     */
    @POST("/v1/live/remove")
    @FormUrlEncoded
    Observable<BaseNewRespBean<EmptyBean>> removeLive(@Field("record_id") String recordId);

    /**
     * Form POST of a horn message with fields id, msg and room_id. The result type is Object, so
     * the data part of the response is not mapped to a specific bean. room_id is a String here,
     * while other endpoints take a room id as int or long; in each case the value goes out as form
     * text.
     */
    @POST("/v1/gift/horn-use")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Object>> useHorn(@Field("id") int id,@Field("msg") String msg,@Field("room_id") String room_id);

    /**
     * 个人勋章
     *
     * @return
     */
    @GET("/v1/medal/check-lists")
    Observable<BaseNewRespBean<List<MedalBean>>> getMedalCheckLists(@Query("uid") String uid);

    /**
     * 关注用户
     *
     * @return
     */
    @POST("/v1/home-page/follow")
    @FormUrlEncoded
    Observable<BaseRespBean> followUser(@Field("to_user_id") int to_user_id);

    /**
     * 取消关注用户
     *
     * @return
     */
    @POST("/v1/home-page/cancel-follow")
    @FormUrlEncoded
    Observable<BaseRespBean> cancelFollowUser(@Field("to_user_id") int to_user_id);

    /**
     * 设置用户是否拉黑
     *
     * @return
     */
    @POST("/v1/user/black")
    @FormUrlEncoded
    Observable<BaseNewRespBean<EmptyBean>> setUserBlack(@Field("to_user_id") String to_user_id, @Field("behavior") int behavior);

    /**
     * 直播相关勋章
     *
     * @return
     */
    @GET("/v1/medal/series-lists")
    Observable<BaseNewRespBean<List<MedalBean>>> getMedalSeriesLists(@Query("uid") String uid, @Query("sub_type") String sub_type);


    /**
     * 勋章墙
     *
     * @return
     */
    @GET("/v1/medal/info")
    Observable<BaseNewRespBean<List<MedalWithTabBean>>> getMedalInfo();

    /**
     * 使用勋章
     *
     * @return
     */
    @POST("/v1/medal/use-medal")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> useMedal(@Field("id") String id);


    /**
     * 活动抽奖
     *
     * @param scene 场景
     * @param num   数量
     * @return
     */
    @POST("/v1/lottery-activity/draw")
    @FormUrlEncoded
    Observable<BaseNewRespBean<TreasureGiftBean>> getDrawResult(@Field("scene") int scene, @Field("num") int num, @Field("to_yunxin_accid") String to_yunxin_accid, @Field("aid") int aid);


    /**
     * 抽奖活动列表
     *
     * @return
     */
    @POST("/v1/lottery-activity/list")
    Observable<BaseNewRespBean<GameTreasureLotteryBean>> getLotteryActivityList();


    @GET("/v1/user/levelup-notice")
    Observable<BaseNewRespBean> getLevelUpNotice(@Query("uid") String uid,
                                                 @Query("old_grade") String oldGrade,
                                                 @Query("user_grade") String userGrade,
                                                 @Query("room_id") String roomId);

    /**
     * 抽小礼包
     *
     * @param type 礼包类型
     */
    @POST("/v1/gift-bag/draw")
    @FormUrlEncoded
    Observable<BaseNewRespBean<GiftBagBean>> getPrizeInfoDraw(@Field("type") int type);

    /**
     * 提交评分
     *
     * @param body 文件列表
     */
    @Multipart
    @POST("/v1/chat/score")
    Observable<BaseNewRespBean> submitChatScore(@Part List<MultipartBody.Part> body);


    /**
     * 上传日志
     *
     * @param callId 通话id
     */
    @POST("/v1/chat/log")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> uploadChatLog(@Field("call_id") String callId,
                                                          @Field("steps") String steps,
                                                          @Field("log") String log);

    /**
     * 修改粉丝团名称
     */
    @POST("/v1/fans/update-name")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> updateFansName(@Field("name") String name);

    /**
     * 检查能否进行pk
     */
    @GET("/v1/pk/check-pk-status")
    Observable<BaseNewRespBean<PKSettingBean>> checkPkStatus();

    /**
     * 获取主播pk列表
     */
    @GET("/v1/pk/pk-user-list")
    Observable<BaseNewRespBean<AnchorPKListBean>> getPkUserList(@Query("page") int page, @Query("anchor_type") int anchor_type);

    /**
     * 获取直播间用户信息
     */
    @POST("/v1/live/user-info")
    @FormUrlEncoded
    Observable<BaseNewRespBean<LiveRoomUserInfo>> getLiveUserInfo(@Field("record_id") String recordId, @Field("uid") String uid, @Field("room_id") String roomId);

    /**
     * 直播间榜单
     */
    @GET("/v1/live/rank-list")
    Observable<BaseNewRespBean<LiveRoomRankBean>> getLiveRankList(@Query("anchor_id") String anchorId, @Query("page") int page, @Query("type") int type);


    /**
     * 获取主播历史pk
     */
    @GET("/v1/pk/pk-record")
    Observable<BaseNewRespBean<AnchorFightingListInfo>> getPkRecords(@Query("page") int page);

    /**
     * 关注某个直播间
     */
    @POST("/v1/live/follow")
    @FormUrlEncoded
    Observable<BaseNewRespBean<EmptyBean>> followLive(@Field("record_id") String recordId, @Field("uid") String uid, @Field("behavior") int behavior);


    /**
     * 禁言
     */
    @POST("/v1/live/mute")
    @FormUrlEncoded
    Observable<BaseNewRespBean<EmptyBean>> muteLiveUser(@Field("record_id") String recordId, @Field("uid") int userId, @Field("behavior") int behavior);

    /**
     * 回应pk邀请
     */
    @POST("/v1/pk/response-invite")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> respondPkInvite(@Field("pkId") int pkId, @Field("response") int response);

    /**
     * 询问断线期间
     */
    @POST("/v1/pk/connect-status")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> setPkConnectStatus(@Field("pkId") int pkId, @Field("status") int status);

    /**
     * 询问
     */
    @POST("/v1/pk/modify")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> modifyPk(@Field("status") int status);

    /**
     * PK结束
     */
    @POST("/v1/pk/finish")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> finishPk(@Field("pkId") int pkId);

    /**
     * 询问结束
     */
    @POST("/v1/pk/close-ok")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> closePk(@Field("pkId") int pkId, @Field("roomid") int roomid);

    /**
     * 邀请pk
     */
    @POST("/v1/pk/invite")
    @FormUrlEncoded
    Observable<BaseNewRespBean<LiveRoomInviteBean>> invitePk(@Field("to_uid") String to_uid, @Field("type") int type, @Field("anchor_type") int anchor_type);

    /**
     * 获取pk送礼榜
     */
    @GET("/v1/pk/donor-list")
    Observable<BaseNewRespBean<DonorListBean>> getPkDonorList(@Query("pkId") int pkId, @Query("anchorId") int anchorId);

    /**
     * 帮助pk同步数据
     */
    @POST("/v1/pk/help")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> helpPk(@Field("times") int times, @Field("uid") String uid);

    /**
     * 查询自己的直播权限
     */
    @POST("/v1/live/init")
    Observable<BaseNewRespBean<LiveProjectBean>> initLive();

    /**
     * 开始直播
     */
    @POST("/v1/live/start")
    @FormUrlEncoded
    Observable<BaseNewRespBean<LiveItemBean>> startLive(@Field("record_id") String recordId);

    /**
     * 加入直播间
     */
    @POST("/v1/live/join")
    @FormUrlEncoded
    Observable<BaseNewRespBean<LiveSlideBean>> joinLive(@Field("record_id") String recordId);

    /**
     * 创建直播间
     */
    @POST("/v1/live/build")
    @FormUrlEncoded
    Observable<BaseNewRespBean<LiveProjectBean>> buildLive(@Field("title") String title);

    /**
     * 设置直播封面
     */
    @Multipart
    @POST("/v1/live/set-cover")
    Observable<BaseNewRespBean<String>> setLiveCover(@Part MultipartBody.Part cover);

    /**
     * 获取七牛云请求结果
     */
    @POST
    Call<QiNiuMessageBean> uploadToQiniu(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody requestBody);

    /**
     * 移除粉丝
     */
    @POST("/v1/fans/kick-fans")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> kickFans(@Field("uids[]") List<Integer> uids);

    /**
     * 关闭直播间
     */
    @POST("/v1/live/close")
    @FormUrlEncoded
    Observable<BaseNewRespBean<CloseRoomInfo>> closeLive(@Field("record_id") String recordId, @Field("close_result") int closeResult);

    /**
     * 获取主播任务信息
     */
    @GET("/v1/task/anchor-info")
    Observable<BaseNewRespBean<AnchorTaskInfo>> getAnchorTaskInfo();

    /**
     * 获取jy主播任务信息
     */
    @GET("/v1/task/jy-anchor-info")
    Observable<BaseNewRespBean<AnchorTaskInfo>> getJyAnchorTaskInfo();

    /**
     * 领取宝箱奖励
     */
    @POST("/v1/task/received")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> receiveTask(@Field("task_id") int taskId, @Field("room_id") int roomId);

    /**
     * 获取积分充值信息
     */
    @GET("/v1/task/recharge-info")
    Observable<BaseNewRespBean<RechargeInfoRespBean>> getRechargeInfo();

    /**
     * 获取任务信息
     */
    @POST("/v1/task/info")
    @FormUrlEncoded
    Observable<BaseNewRespBean<TaskInfoRespBean>> getTaskInfo(@Field("scene") int scene);
    /**
     * 获取直播间任务
     */
    @POST("/v1/task/live")
    @FormUrlEncoded
    Observable<BaseNewRespBean<List<LiveTaskBean>>> getLiveTasks(@Field("room_id") int roomId);
    /**
     * 领取任务奖励
     */
    @POST("/v1/task/reward")
    @FormUrlEncoded
    Observable<BaseNewRespBean<TaskInfoRespBean>> rewardTask(@Field("scene") int scene  , @Field("task_id") int task_id);
    /**
     * 积分充值领取奖励
     */
    @POST("/v1/task/recharge-reward")
    @FormUrlEncoded
    Observable<BaseNewRespBean<RechargeInfoRespBean>> rewardRecharge(@Field("a_id") String a_id);
    /**
     * 直播间领取奖励
     */
    @POST("/v1/task/reward")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> rewardTaskByType(@Field("task_id") int task_id  , @Field("task_type") int task_type);
    /**
     * 获取喇叭数接口
     */
    @GET("/v1/gift/get-horn-num")
    Observable<BaseNewRespBean<List<TrumpetBean>>> getHornNum(@Query("anchor_id") String recordId);

    /**
     * 获取直播间ManagerList
     */
    @GET("/v1/live/manager-list")
    Observable<BaseNewRespBean<List<LiveManagerInfo>>> getLiveManagerList(@Query("room_id") String roomId);
    /**
     * 兑换云豆
     */
    @GET("/v1/prop-exchange/mifen-list")
    Observable<BaseNewRespBean<RewardInfo>> getMifenList();

    /**
     * 获取随即pk用户
     */
    @GET("/v1/pk/rand-pk-user")
    Observable<BaseNewRespBean<LiveMatchUserInfo>> getRandomPkUser(@Query("is_rank") int isRank);
    /**
     * 获取用户信息
     */
    @GET("/v1/user/info")
    Observable<BaseNewRespBean<UserInfoIndexData>> getUserInfo();

    /**
     * 用户红心
     */
    @GET("/v1/live/red-heart")
    Observable<BaseNewRespBean<Void>> sendRedHeart();

    /**
     * 获取离开房间推荐
     */
    @GET("/v1/follow/leave-live-recommend")
    Observable<BaseNewRespBean<List<LeaveRecommendAnchorBean>>> getLeaveLiveRecommend(@Query("anchor_id") String anchorId);

    /**
     * 获取黑名单列表
     */
    @GET("/v1/user/black-list")
    Observable<BaseNewRespBean<List<UserBlackInfo>>> getBlackList(@Query("page") int page);

    /**
     * 获取h5游戏列表
     */
    @GET("/v1/live/h5game-lists")
    Observable<BaseNewRespBean<List<LiveGameBean>>> getH5GameLists();

    /**
     * 上传pk日志
     */
    @POST("/v1/pk/log")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> uploadPkLog(@Field("pkid") int pkid,
                                                        @Field("steps") int steps,
                                                        @Field("log") String log,
                                                        @Field("userid") int userid,
                                                        @Field("channelid") String channelid);

    /**
     * 获取直播间抽奖列表
     */
    @GET("/v1/live-lottery/list")
    Observable<BaseNewRespBean<List<AnchorWishSelectInfo>>> getLiveLotteryList(@Query("scene") String scene, @Query("gift_id") String giftId);

    /**
     * 获取直播间抽奖信息
     */
    @GET("/v1/live-lottery/main-info")
    Observable<BaseNewRespBean<AnchorWishRecordInfo>> getLiveLotteryMainInfo();
}
