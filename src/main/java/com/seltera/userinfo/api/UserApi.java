/*
 * Declares the Retrofit HTTP endpoints for user-profile, wallet, chat, youngster-mode, album and
 * backpack features. Retrofit generates the implementation from the annotations: each method
 * builds one request whose path, query parameters, form fields or multipart parts come straight
 * from its arguments. Every method but one returns an RxJava Observable; getRankList returns a
 * Flowable. Responses are parsed into either the generic BaseNewRespBean<T> envelope or the
 * untyped BaseRespBean. Some paths are shared by two methods that differ only in encoding or in
 * which field they send.
 */
package com.seltera.userinfo.api;

import com.mivomex.base.bean.GetUpdateImageRespBean;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.zalvotix.usermanager.model.GetUserDynamicDataRespBean;
import com.zalvotix.usermanager.model.RecommendVideo;
import com.zalvotix.usermanager.model.UserInfoIndexData;
import com.seltera.userinfo.bean.AboutDataResult;
import com.seltera.userinfo.bean.BackPackPropItemBean;
import com.seltera.userinfo.bean.BackpackBean;
import com.seltera.userinfo.bean.BlackListResBean;
import com.seltera.userinfo.bean.ContributionListRespBean;
import com.seltera.userinfo.bean.EditUserData;
import com.seltera.userinfo.bean.EmptyBean;
import com.seltera.userinfo.bean.GetAccountDataResp;
import com.seltera.userinfo.bean.GetAuthLiveInfoRespBean;
import com.seltera.userinfo.bean.GetAuthRealNameUserinfoRespBean;
import com.seltera.userinfo.bean.GetAuthenInfoRespBean;
import com.seltera.userinfo.bean.GetAvchatGiftListResp;
import com.seltera.userinfo.bean.GetBalanceDetailsResp;
import com.seltera.userinfo.bean.GetCallListsItemResp;
import com.seltera.userinfo.bean.GetCommentTagListRespBean;
import com.seltera.userinfo.bean.GetGuardListRespBean;
import com.seltera.userinfo.bean.GetReportInfoRespBean;
import com.seltera.userinfo.bean.GetUserItemDataResp;
import com.seltera.userinfo.bean.GetVideoFileNameFromAuthRespBean;
import com.seltera.userinfo.bean.GetYoungPasswordRespBean;
import com.seltera.userinfo.bean.GetYoungVideoListRespBean;
import com.seltera.userinfo.bean.GoodMobileRespBean;
import com.seltera.userinfo.bean.ImageInfo;
import com.seltera.userinfo.bean.JsonAlbum;
import com.seltera.userinfo.bean.MiLiIncomeDetailBean;
import com.seltera.userinfo.bean.MiLiJSDetailBean;
import com.seltera.userinfo.bean.ResourceInfo;
import com.seltera.userinfo.bean.RiceInfo;
import com.seltera.userinfo.bean.Tags;
import com.seltera.userinfo.bean.TrickInfo;
import com.seltera.userinfo.bean.UploadReportPhotoResBean;
import com.seltera.userinfo.bean.UserDataBean;
import com.seltera.userinfo.bean.VerifyBean;
import com.seltera.userinfo.bean.WalletData;
import com.seltera.userinfo.business.index.UserLevelInfo;
import com.seltera.userinfo.business.personalcenter.bean.UserInfo;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface UserApi {

    //获取个人信息首页数据
    @GET(value = "/v1/user/info")
    Observable<BaseNewRespBean<UserInfoIndexData>> getUserInfoIndex();

    //获取他人的首页信息
    @GET(value = "/v1/home-page/main")
    Observable<BaseNewRespBean<UserInfo>> homePageUserInfo(@Query("user_id") String user_id);

    //获取官方用户
    @GET(value = "/v1/user/system")
    Observable<BaseNewRespBean<UserDataBean>> getSystemUser();

//    绑定QQ
    @FormUrlEncoded
    @POST(value = "/v1/login/bind-qq")
    Observable<BaseRespBean> bindQq(@Field("openid") String openId);

    //获取女神认证信息
    @GET(value = "/v1/user/goddess-auth-info")
    Observable<BaseNewRespBean<GetAuthenInfoRespBean>> getGoddessAuthInfo();

    //获取女神直播认证结果
    @GET(value = "/v1/user/goddess-live-auth-res")
    Observable<BaseNewRespBean<GetAuthLiveInfoRespBean>>getGoddessLiveAuthResult();

    //提交女神认证
    @POST(value = "/v1/user/goddess-auth")
    Observable<BaseNewRespBean<Void>> applyGoddessAuth();

    //提交女神直播认证
    @POST(value = "/v1/user/goddess-live-auth")
    Observable<BaseNewRespBean<Void>> applyGoddessLiveAuth();

    //获取标签列表
    @GET(value = "/v1/user/tags-list")
    Observable<BaseNewRespBean<List<Tags>>> getTagsList(@Query("type") int type);

    //发布图片
    @Multipart
    @POST(value = "/v1/user/publish-images")
    Observable<BaseNewRespBean<Void>> publishImages(@Part List<MultipartBody.Part> bodyList);

    //发布视频
    @FormUrlEncoded
    @POST(value = "/v1/user/publish-video")
    Observable<BaseNewRespBean<Void>> publishUserVideo(@Field("media[0]") String image, @Field("media[1]") String video);

    //删除动态
    @FormUrlEncoded
    @POST(value = "/v1/dynamic/del")
    Observable<BaseRespBean> deleteDynamic(@Field("dynamic_id") String dynamic_id);

    //举报标签列表
    @GET(value = "/v1/home-page/report-info")
    Observable<BaseNewRespBean<GetReportInfoRespBean>> getReportInfo();

    //设置
    @FormUrlEncoded
    @POST(value = "/v1/user/setting")
    Observable<BaseNewRespBean> updateSetting(@Field("value") String value, @Field("field") String field);

    //意见反馈
    @FormUrlEncoded
    @POST(value = "/v1/report/feedback")
    Observable<BaseRespBean> submitFeedback(@Field("mobile") String mobile
            , @Field("other_reason") String other_reason, @Field("images") String images);

    //举报用户
    @FormUrlEncoded
    @POST(value = "/v1/report/report")
    Observable<BaseRespBean> reportUser(@Field("to_user_id") String to_user_id
            , @Field("system_reason_ids") String system_reason_ids, @Field("other_reason") String other_reason
            , @Field("images") String images);

    //获取修改用户信息
    @GET(value = "/v1/user/modify-info")
    Observable<BaseNewRespBean<EditUserData>> getEditUserInfo();

    /**
     * Takes no parameters, and the reply's data is parsed as a RiceInfo inside the BaseNewRespBean
     * envelope. As with the other Observable methods here, nothing is sent until the Observable is
     * subscribed, and each new subscription sends the request again.
     */
    @GET(value="/v1/init/index")
    Observable<BaseNewRespBean<RiceInfo>> getInitIndex();

    /**
     * Shares the /v1/init prefix with getInitIndex but parses its payload into AboutDataResult.
     * The two calls are independent: neither needs the other's result first.
     */
    @GET(value = "/v1/init/start")
    Observable<BaseNewRespBean<AboutDataResult>> getInitStart();

    //设置
    @Multipart
    @POST(value = "/v1/user/setting")
    Observable<BaseRespBean> batchUpdateSettings(@Part List<MultipartBody.Part> bodyList);

    //实名认证
    @FormUrlEncoded
    @POST(value = "/v1/user/realname-auth")
    Observable<BaseNewRespBean<Void>> realNameAuth(@Field("name") String name
            , @Field("ident_number") String ident_number, @Field("back_ident_photo") String back_ident_photo
            , @Field("front_ident_photo") String front_ident_photo, @Field("hand_ident_photo") String hand_ident_photo);

    //获取通话列表
    @GET(value = "/v1/chat/list")
    Observable<BaseNewRespBean<List<GetCallListsItemResp.CallListsItem>>> getCallList(@Query("page") int page);


    //获取未通话列表
    @GET(value = "/v1/chat/un-call-list")
    Observable<BaseNewRespBean<List<GetCallListsItemResp.CallListsItem>>> getUnCallList(@Query("page") int page);

    //    发送邀请
    @FormUrlEncoded
    @POST(value = "/v1/chat/invite")
    Observable<BaseNewRespBean<Void>> inviteCall(@Field("call_type") int type, @Field("to_uid") String to_uid);

    //上传照片
    @Multipart
    @POST(value = "/v1/upload/call-images")
    Observable<BaseNewRespBean> uploadCallImages(
            @Part MultipartBody.Part image);

    //上传视频
    @Multipart
    @POST(value = "/v1/upload/call-video")
    Observable<BaseNewRespBean> uploadCallVideo(
            @Part MultipartBody.Part video);

    //上传动态视频
    @Multipart
    @POST(value = "/v1/upload/dynamic-video")
    Observable<BaseNewRespBean<GetVideoFileNameFromAuthRespBean>> uploadDynamicVideo(
            @Part MultipartBody.Part video);

    //上传头像
    @Multipart
    @POST(value = "/v1/upload/avatar")
    Observable<BaseRespBean> uploadAvatar(@Part MultipartBody.Part body);



    //上传相册
    @Multipart
    @POST(value = "/v1/upload/album")
    Observable<BaseRespBean> uploadAlbum(
            @Part List<MultipartBody.Part> status);


    //上传手持证件照
    @Multipart
    @POST(value = "/v1/upload/hand-ident-photo")
    Observable<BaseNewRespBean<GetUpdateImageRespBean>> uploadHandIdentPhoto(
            @Part MultipartBody.Part status);

    //上传举报照片
    @Multipart
    @POST(value = "/v1/upload/report")
    Observable<BaseNewRespBean<UploadReportPhotoResBean>> uploadReportPhoto(
            @Part MultipartBody.Part status);


    //获取贡献榜
    @GET("v1/live/rank-list")
    Flowable<BaseNewRespBean<ContributionListRespBean>> getRankList(
            @Query("page") int page,
            @Query("anchor_id") String anchor_id,
            @Query("type") String type);

    /**
     * 获取钱包信息
     */
    @GET("/v1/wallet/main")
    Observable<BaseNewRespBean<WalletData>> getWalletMain();

    /**
     * 设置米粒通知
     */
    @FormUrlEncoded
    @POST("/v1/user/set-rice-notice")
    Observable<BaseRespBean> setRiceNotice(@Field("type") int type, @Field("status") int status);

    /**
     * 米粒营收详情
     */
    @GET("/v1/wallet/income-log")
    Observable<BaseNewRespBean<MiLiIncomeDetailBean>> getIncomeLog(@Query("page") int page, @Query("scene") String scene, @Query("date") String time);

    /**
     * 米粒结算详情
     */
    @GET("/v1/wallet/checkout-log")
    Observable<BaseNewRespBean<MiLiJSDetailBean>> getCheckoutLog(@Query("scene") String scene, @Query("date") String time);

    /**
     * 获取收益详情列表
     */
    @GET("/v1/wallet/obtain-log")
    Observable<BaseNewRespBean<GetBalanceDetailsResp>> getObtainLog(@Query("page") int page);

    /**
     * 获取消费详情列表
     */
    @GET("/v1/wallet/consume-log")
    Observable<BaseNewRespBean<GetBalanceDetailsResp>> getConsumeLog(@Query("page") int page);

    /**
     * 获取充值详情列表
     */
    @GET("/v1/wallet/recharge-log")
    Observable<BaseNewRespBean<GetAccountDataResp>> getRechargeLog(@Query("page") int page);

    //获取实名认证结果
    @GET(value = "/v1/user/realname-auth-res")
    Observable<BaseNewRespBean<GetAuthRealNameUserinfoRespBean>> getRealNameAuthResult();

    //获取人脸核实信息
    @FormUrlEncoded
    @POST(value = "/v1/user/open-face-check")
    Observable<BaseNewRespBean<VerifyBean>> checkFaceVerify(@Field("name") String name
            , @Field("ident_number") String idcard);

    //加入公会
    @FormUrlEncoded
    @POST(value = "/v1/user/join-union")
    Observable<BaseNewRespBean<Void>> joinUnion(@Field("anchor_type") int anchor_type
            , @Field("union_id") String union_id);

    //获取等级经验
    @GET(value = "/v1/user/level-exp")
    Observable<BaseNewRespBean<UserLevelInfo>> getLevelExp();

    /**
     * 使用勋章
     */
    @FormUrlEncoded
    @POST("/v1/medal/use-medal")
    Observable<BaseNewRespBean<Void>> useMedal(@Field("id") String id);

    //关注一个用户
    @FormUrlEncoded
    @POST(value = "/v1/home-page/follow")
    Observable<BaseRespBean> followUser(@Field("to_user_id") String to_user_id);

    //关注多个用户
    @FormUrlEncoded
    @POST(value = "/v1/home-page/follow")
    Observable<BaseRespBean> followUsers(@Field("to_user_id[]") int[] to_user_id);

    //取关
    @FormUrlEncoded
    @POST(value = "/v1/home-page/cancel-follow")
    Observable<BaseRespBean> cancelFollow(@Field("to_user_id") String to_user_id);

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("/v1/dynamic/praise")
    Observable<BaseRespBean> setPraiseTag(@Field("id") int dynamic_id);

    /**
     * 拉黑
     */
    @FormUrlEncoded
    @POST(value = "/v1/user/black")
    Observable<BaseRespBean> setUserBlack(@Field("to_user_id") String to_user_id, @Field("behavior") int behavior);

    /**
     * 取消点赞
     */
    @FormUrlEncoded
    @POST(value = "/v1/dynamic/cancel-praise")
    Observable<BaseNewRespBean<Void>> setCancelPraiseTag(@Field("id") int dynamic_id);

    //绑定手机号
    @FormUrlEncoded
    @POST(value = "/v1/login/bind-mobile")
    Observable<BaseNewRespBean<EmptyBean>> bindMobile(@Field("mobile") String mobile, @Field("code") String code);

    //绑定验证码
    @FormUrlEncoded
    @POST(value = "/v1/login/bind-sms")
    Observable<BaseNewRespBean<EmptyBean>> bindSms(@Field("mobile") String mobile);

    //绑定微信
    @FormUrlEncoded
    @POST(value = "/v1/login/bind-wechat")
    Observable<BaseRespBean> bindWechat(@Field("code") String code);

    //获取习惯小动作列表
    @GET(value = "/v1/anchor-chat/list")
    Observable<BaseNewRespBean<List<TrickInfo>>> getTrickInfoList();

    //返回小动作详情
    @GET(value = "/v1/anchor-chat/info")
    Observable<BaseNewRespBean<TrickInfo>> getTrickInfo(@Query("id") int id);

    //添加小动作
    @FormUrlEncoded
    @POST(value = "/v1/anchor-chat/update")
    Observable<BaseNewRespBean<TrickInfo>> updateAnchorChat(@Field("id") int id, @Field("title") String title,
                                                         @Field("interval") int interval, @Field("record[]") List<Integer> types);

    //删除小动作
    @FormUrlEncoded
    @POST(value = "/v1/anchor-chat/del-tpl")
    Observable<BaseNewRespBean<TrickInfo>> deleteTemplate(@Field("id") int id);

    //上传文字
    @FormUrlEncoded
    @POST(value = "/v1/anchor-chat/publish-text")
    Observable<BaseNewRespBean<ResourceInfo>> publishText(@Field("id") int id, @Field("media") String media);

    //上传图片
    @Multipart
    @POST(value = "/v1/anchor-chat/publish-image")
    Observable<BaseNewRespBean<ResourceInfo>> publishImage(@PartMap Map<String, RequestBody> args, @Part MultipartBody.Part file);

    //上传视频
    @Multipart
    @POST(value = "/v1/anchor-chat/publish-video")
    Observable<BaseNewRespBean<ResourceInfo>> publishVideo(@PartMap Map<String, RequestBody> args, @Part MultipartBody.Part file);

    //上传语音
    @Multipart
    @POST(value = "/v1/anchor-chat/publish-voice")
    Observable<BaseNewRespBean<ResourceInfo>> publishVoice(@PartMap Map<String, RequestBody> args, @Part MultipartBody.Part file);

    /**
     * The server's data is expected to be a JSON array of strings. setPrice below sends its price
     * as a String field, so an entry from this list can be passed back as the price unchanged,
     * with no numeric conversion.
     */
    @GET(value = "/v1/anchor-chat/price-list")
    Observable<BaseNewRespBean<List<String>>> getPriceList();


    //设置价格
    @FormUrlEncoded
    @POST(value = "/v1/anchor-chat/set-price")
    Observable<BaseRespBean> setPrice(@Field("id") int tag_id, @Field("price") String price);


    //置顶推荐
    @FormUrlEncoded
    @POST(value = "/v1/fid/select")
    Observable<BaseNewRespBean> selectFid(@Field("id") String id, @Field("fid") String fid);

    //搜索靓号
    @FormUrlEncoded
    @POST(value = "/v1/fid/search")
    Observable<BaseNewRespBean<GoodMobileRespBean>> searchFid(@Field("key") String key);

    //自选推荐
    @FormUrlEncoded
    @POST(value = "/v1/fid/check")
    Observable<BaseNewRespBean> checkFid(@Field("id") String id, @Field("fid") String fid);

    //获取用户视频列表
    @GET(value = "/v1/home-page/small-video")
    Observable<BaseNewRespBean<List<RecommendVideo>>> getSmallVideoList(@Query("page") int page, @Query("user_id") String user_id);

    /**
     * Unlike getFollowList, the data here is parsed directly as a list of
     * BlackListResBean.BlackListItemBean rather than a wrapper object. The server must therefore
     * return an array in data or parsing fails. The page number is passed as is; no range is
     * checked on the client side.
     */
    @GET(value = "/v1/user/black-list")
    Observable<BaseNewRespBean<List<BlackListResBean.BlackListItemBean>>> getBlackList(@Query("page") int page);


    /**
     * Reads the youngster-mode password state with a plain GET that carries no parameters. The
     * three POST methods below under /v1/youngsters set, change and toggle the same mode, so
     * callers usually refresh with this call after any of them succeeds.
     */
    @GET(value = "/v1/youngsters/password")
    Observable<BaseNewRespBean<GetYoungPasswordRespBean>> getYoungPassword();

    /**
     * Unlike most list endpoints in this interface it has no page parameter. One request returns
     * the whole list the server chooses to send, parsed as GetYoungVideoListRespBean.VideoList
     * items.
     */
    @GET(value = "/v1/youngsters/video-lists")
    Observable<BaseNewRespBean<List<GetYoungVideoListRespBean.VideoList>>> getYoungVideoList();


    @FormUrlEncoded
    @POST(value = "/v1/youngsters/set-password")
    Observable<BaseRespBean> setYoungPassword(@Field("password") String password);

    /**
     * Sends both old_password and new_password in one form body. The method name is kept as it
     * stands. Any check that the old password is correct has to come from the server's reply.
     */
    @FormUrlEncoded
    @POST(value = "/v1/youngsters/change-password")
    Observable<BaseRespBean> setYoungPasswordChangePassWord(@Field("old_password") String old_password
            , @Field("new_password") String new_password);


    /**
     * The status is sent as a String, while setRiceNotice passes its status as an int. Both end up
     * as text in the form body, so only the value the caller chooses differs.
     */
    @FormUrlEncoded
    @POST(value = "/v1/youngsters/set-status")
    Observable<BaseRespBean> setYoungStatus(@Field("status") String status);


    /**
     * Queries by the user_id URL parameter. guardUser below sends the same id in the form field
     * named to_user_id, so the parameter names differ between the read and the write even though
     * the value is the same.
     */
    @GET(value = "/v1/home-page/guard-lists")
    Observable<BaseNewRespBean<GetGuardListRespBean>> getGuardLists(@Query("user_id") String user_id);


    //守护
    @FormUrlEncoded
    @POST(value = "/v1/home-page/guard")
    Observable<BaseRespBean> guardUser(@Field("to_user_id") String user_id);




    //获取我关注的用户列表
    @GET(value = "/v1/user/follow-list")
    Observable<BaseNewRespBean<GetUserItemDataResp>> getFollowList(@Query("page") int page);


    //获取我的粉丝列表
    @GET(value = "/v1/user/fans-list")
    Observable<BaseNewRespBean<GetUserItemDataResp>> getFansList(@Query("page") int page);


    //获取我的访客列表
    @GET(value = "/v1/user/visit-list")
    Observable<BaseNewRespBean<GetUserItemDataResp>> getVisitList(@Query("page") int page);


    //获取我的足迹列表
    @GET(value = "/v1/user/foot-list")
    Observable<BaseNewRespBean<GetUserItemDataResp>> getFootList(@Query("page") int page);


    //删除足迹
    @FormUrlEncoded
    @POST(value = "/v1/user/delete-foot")
    Observable<BaseNewRespBean> deleteFootprint(@Field("uid") int uid);

    //删除足迹
    @FormUrlEncoded
    @POST(value = "/v1/user/delete-foot")
    Observable<BaseNewRespBean> deleteAllFootprints(@Field("fid") int fid);


    /**
     * Takes no parameters and returns a list of JsonAlbum. It is a separate endpoint from
     * getUserAlbum, which is paged and takes a target user_id.
     */
    @GET(value = "/v1/user/album-init")
    Observable<BaseNewRespBean<List<JsonAlbum>>> getAlbumInit();


    /**
     * Paged by page and scoped by user_id, both sent as query parameters. Items come back as
     * ImageInfo. To remove one of them, deleteAlbum posts its album_id to a different path under
     * /v1/home-page.
     */
    @GET(value = "/v1/home-page/user-album")
    Observable<BaseNewRespBean<List<ImageInfo>>> getUserAlbum(@Query("page") int page, @Query("user_id") String user_id);

    /**
     * Returns the call comments for user_id as a list of GetCommentTagListRespBean.TagBean. The
     * data must be a JSON array for parsing to succeed.
     */
    @GET(value = "/v1/home-page/call-comment")
    Observable<BaseNewRespBean<List<GetCommentTagListRespBean.TagBean>>> getCallComment(@Query("user_id") String user_id);




    /**
     * The element type, GetUserDynamicDataRespBean.UserDynamicData, comes from the usermanager
     * model package rather than this module's bean package. Removing an entry goes through
     * deleteDynamic, which takes a dynamic_id form field.
     */
    @GET(value = "/v1/home-page/dynamic")
    Observable<BaseNewRespBean<List<GetUserDynamicDataRespBean.UserDynamicData>>> getUserDynamic(@Query("page") int page, @Query("user_id") String user_id);


    //删除相册图片
    @FormUrlEncoded
    @POST(value = "/v1/home-page/user-album-del")
    Observable<BaseRespBean> deleteAlbum(@Field("album_id") String album_id);


    /**
     * Both this method and getMedalLists parse their data as a list of BackpackBean, so the same
     * display code can handle either result. This one takes no filter parameter.
     */
    @GET("/v1/gift/medal-lists")
    Observable<BaseNewRespBean<List<BackpackBean>>> getMedalStoreList();

    /**
     * The int type is sent as a query parameter, for example type=2 gives
     * /v1/gift/other-list?type=2. What each value selects is decided by the server.
     */
    @GET("/v1/gift/other-list")
    Observable<BaseNewRespBean<List<BackpackBean>>> getMedalLists(@Query("type") int type);

    /**
     * Unlike the two medal calls above, items are parsed as BackPackPropItemBean. The method name
     * is kept as it stands.
     */
    @GET("/v1/gift/prop-list")
    Observable<BaseNewRespBean<List<BackPackPropItemBean>>> getBaishuiList();

    /**
     * Returns a single GetAvchatGiftListResp object rather than a list. Any list of gifts sits
     * inside that bean.
     */
    @GET("/v1/gift/bag-list")
    Observable<BaseNewRespBean<GetAvchatGiftListResp>> getGiftBagList();

    /**
     * Despite its name, this posts an item id to /v1/gift/other-use, so it performs an action
     * rather than a search. Because the envelope is BaseNewRespBean<Void>, only the envelope
     * fields carry information. Callers should read success or failure from them, not from data.
     */
    @FormUrlEncoded
    @POST("/v1/gift/other-use")
    Observable<BaseNewRespBean<Void>> searchBackpackStoreDress(@Field("id") int id);


}
