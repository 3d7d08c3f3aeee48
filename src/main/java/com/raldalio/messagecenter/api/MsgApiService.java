/*
 * Declares, through Retrofit annotations, the HTTP calls for the message center, the gift panel
 * and audio/video chat invitations. Each method returns an RxJava Observable that emits one
 * BaseNewRespBean, with the payload bean as its type argument. Nothing is sent until something
 * subscribes. A caller unwraps the response before use; the message center presenter does this
 * with RespTransformers. Retrofit turns each Query argument into a URL parameter and each Field
 * argument into a form entry under the name given.
 */
package com.raldalio.messagecenter.api;

import com.raldalio.messagecenter.bean.GetGentryListRespBean;
import com.raldalio.messagecenter.bean.GetNearbyListRespBean;
import com.raldalio.messagecenter.bean.LiveRoomBannerBean;
import com.raldalio.messagecenter.bean.MsgEmptyBean;
import com.raldalio.messagecenter.bean.OneGiftData;
import com.raldalio.messagecenter.bean.PayPrivatePhoto;
import com.raldalio.messagecenter.bean.PayPrivateVideo;
import com.raldalio.messagecenter.bean.PrivatePhotoPriceData;
import com.raldalio.messagecenter.bean.PrivateVideoPriceData;
import com.raldalio.messagecenter.bean.SayHellow;
import com.raldalio.messagecenter.bean.SecretResult;
import com.raldalio.messagecenter.bean.resp.GiftListResp;
import com.raldalio.messagecenter.bean.resp.SendGiftResp;
import com.zalvotix.usermanager.model.BaseNewRespBean;

import java.util.List;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The message center's endpoints: GET ones take Query parameters, POST ones are form-encoded with Field.
 */
public interface MsgApiService {

    /**
     * The three list calls are paged by a page number. The gentry list arrives as a bare list,
     * while the nearby and secret lists come wrapped in a result bean.
     */
    @GET("/v1/message/gentry-lists")
    Observable<BaseNewRespBean<List<GetGentryListRespBean.GentryData>>> getGentryList(@Query("page") long page);

    @GET("/v1/message/nearby-lists")
    Observable<BaseNewRespBean<GetNearbyListRespBean>> getNearbyList(@Query("page") long page);

    @GET("/v1/message/secret-lists")
    Observable<BaseNewRespBean<SecretResult>> getSecretList(@Query("page") long page);

    @FormUrlEncoded
    @POST("/v1/message/set-remark")
    Observable<BaseNewRespBean<Void>> setRemark(@Field("uid") String uid, @Field("remark") String remark);

    @GET("/v1/message/say-hello")
    Observable<BaseNewRespBean<SayHellow>> fastSayHello();

    @GET("/v1/message/private-photo-price")
    Observable<BaseNewRespBean<PrivatePhotoPriceData>> getPrivatePhotoPrice();

    @GET("/v1/message/private-video-price")
    Observable<BaseNewRespBean<PrivateVideoPriceData>> getPrivateVideoPrice();

    /**
     * The price is sent as a string and the recipient is identified by yunxin_accid, as in the
     * video variant below. The reply carries a balance status.
     */
    @FormUrlEncoded
    @POST("/v1/message/pay-private-photo")
    Observable<BaseNewRespBean<PayPrivatePhoto>> payPrivatePhotoPrice(@Field("price") String price, @Field("yunxin_accid") String accid);

    @FormUrlEncoded
    @POST("/v1/message/pay-private-video")
    Observable<BaseNewRespBean<PayPrivateVideo>> payPrivateVideoPrice(@Field("price") String price, @Field("yunxin_accid") String accid);

    @GET("/v1/gift/lists")
    Observable<BaseNewRespBean<GiftListResp>> getGiftInfoList(@Query("type") int type);

    @GET("/v1/gift/info")
    Observable<BaseNewRespBean<OneGiftData>> getGiftInfo(@Query("gift_id") int giftId, @Query("gift_num") int giftNum);

    /**
     * The count is sent as a string under gift_num, while the gift id, send type and is_live flag
     * are ints.
     */
    @FormUrlEncoded
    @POST("/v1/gift/send")
    Observable<BaseNewRespBean<SendGiftResp>> postSendGift(@Field("send_type") int sendType, @Field("gift_id") int giftId,
                                                           @Field("yunxin_accid") String accid, @Field("gift_num") String giftNum,
                                                           @Field("is_live") int isLive);

    /**
     * Unlike the other calls, this one uses the raw BaseNewRespBean type, so its payload is
     * untyped.
     */
    @FormUrlEncoded
    @POST("/v1/gift/request")
    Observable<BaseNewRespBean> postRequestGift(@Field("gift_id") int giftId, @Field("yunxin_accid") String accid,
                                                @Field("gift_num") String giftNum);

    @FormUrlEncoded
    @POST("/v1/avchat/invite")
    Observable<BaseNewRespBean<Void>> sendInviteAVChatMsg(@Field("type") int type, @Field("user_id") String userId);

    /**
     * Switches automatic calling on or off by an integer status; the reply payload is an empty
     * bean.
     */
    @FormUrlEncoded
    @POST("/v1/avchat/auto-call")
    Observable<BaseNewRespBean<MsgEmptyBean>> switchAutoCall(@Field("status") int status);

    @GET("/v1/message/banner")
    Observable<BaseNewRespBean<LiveRoomBannerBean>> getBanner();
}
