/*
 * Declares the short-video and dynamic-feed HTTP endpoints as a Retrofit interface. Retrofit
 * builds the implementation at runtime, and each method becomes one request returning an RxJava
 * Observable. GET methods put their arguments in the query string, FormUrlEncoded POST methods
 * send them as form fields, and Multipart methods send file parts. The annotation strings set the
 * wire names, which can differ from the Java names: descrive is sent as describe, and toUserId as
 * to_user_id. Each reply is converted into the bean type named in the method's return type.
 */
package com.lorvelia.discovermodule.videoapi;

import com.lorvelia.discovermodule.bean.GetSmallPayRespBean;
import com.lorvelia.discovermodule.bean.GetSmallPriceRespBean;
import com.lorvelia.discovermodule.bean.GetVideoFileNameDataRespBean;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.zalvotix.usermanager.model.GetUserDynamicDataRespBean;
import com.zalvotix.usermanager.model.RecommendVideo;

import java.util.List;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import okhttp3.MultipartBody;

/**
 * Every path starts with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path that URL has. A FormUrlEncoded method needs at least one Field argument and a
 * Multipart method at least one Part, or Retrofit rejects the method when it builds the proxy. The
 * MultipartBody.Part arguments carry no name in their annotation, as Retrofit requires for that
 * type, so the name and file name come from the part itself. getRecommendVideoList and
 * recommendVideoPage map to the same GET path.
 */
public interface VideoApiService {

    /**
     * 小视频列表
     *
     * @param page
     */
    @GET("/v1/small-video/data-list")
    Observable<BaseNewRespBean<List<RecommendVideo>>> getRecommendVideoList(@Query("page") long page);

    /**
     * 获取我的动态列表
     *
     * @param page
     */
    @GET("/v1/dynamic/my-lists")
    Observable<GetUserDynamicDataRespBean> getMyDynamicList(@Query("page") long page);

    /**
     * 点赞动态
     *
     * @param id
     */
    @POST("/v1/dynamic/praise")
    @FormUrlEncoded
    Observable<BaseRespBean> praiseDynamic(@Field("id") int id);

    /**
     * 点赞小视频
     *
     * @param id
     */
    @POST("/v1/small-video/praise")
    @FormUrlEncoded
    Observable<BaseRespBean> praiseVideo(@Field("id") int id);

    /**
     * 全部动态列表
     * 需要分页获取
     *
     * @param page
     */
    @GET("/v1/dynamic/all-lists")
    Observable<BaseNewRespBean<List<GetUserDynamicDataRespBean.UserDynamicData>>> allDynamicList(@Query("page") long page);

    /**
     * 动态 上传视频文件
     */
    @Multipart
    @POST("/v1/upload/dynamic-video")
    Observable<BaseNewRespBean<GetVideoFileNameDataRespBean>> uploadDynamicVideo(@Part MultipartBody.Part part);

    /**
     * 关注用户
     *
     * @param toUserId
     */
    @POST("/v1/home-page/follow")
    @FormUrlEncoded
    Observable<BaseRespBean> followUser(@Field("to_user_id") String toUserId);

    /**
     * 删除小视频
     *
     * @param video_id
     */
    @POST("/v1/small-video/del")
    @FormUrlEncoded
    Observable<BaseRespBean> deleteVideo(@Field("video_id") String video_id);

    /**
     * 获取用户的小视频列表
     * 需要分页
     *
     * @param page
     * @param user_id
     */
    @GET("/v1/small-video/my-list")
    Observable<BaseNewRespBean<List<RecommendVideo>>> myVideoList(@Query("page") int page, @Query("user_id")
            String user_id);

    /**
     * 获取短视频的价格列表
     */
    @GET("/v1/small-video/price-list")
    Observable<BaseNewRespBean<List<GetSmallPriceRespBean.PriceItemData>>> priceList();

    /**
     * 小视频支付
     *
     * @param videoId
     */
    @POST("/v1/small-video/pay")
    @FormUrlEncoded
    Observable<BaseNewRespBean<GetSmallPayRespBean>> payVideo(@Field("video_id") int videoId);

    /**
     * 分页获取短视频数据集合
     *
     * @param page
     */
    @GET("/v1/small-video/data-list")
    Observable<BaseNewRespBean<List<RecommendVideo>>> recommendVideoPage(@Query("page") int page);

    /**
     * 用户取消关注
     *
     * @param id
     */
    @POST("/v1/home-page/cancel-follow")
    @FormUrlEncoded
    Observable<BaseRespBean> unfollowUser(@Field("to_user_id") String id);

    /**
     * 短视频取消点赞
     *
     * @param id
     */
    @POST("/v1/small-video/un-praise")
    @FormUrlEncoded
    Observable<BaseRespBean> unpraiseVideo(@Field("id") int id);

    /**
     * 发布动态 上传图片
     */
    @POST("/v1/dynamic/publish-images")
    @Multipart
    Observable<BaseRespBean> publishImages(@Part List<MultipartBody.Part> image_file1);

    /**
     * 动态 动态详情
     *
     * @param id
     */
    @GET("/v1/dynamic/info")
    Observable<GetUserDynamicDataRespBean> dynamicInfo(@Query("id") long id);

    /**
     * 发布视频动态
     *
     * @param media
     * @param descrive
     * @param synchro
     */
    @POST("/v1/dynamic/publish-video")
    @FormUrlEncoded
    Observable<BaseRespBean> publishDynamicVideo(@Field("media") String media, @Field("describe") String
            descrive, @Field("synchro") int synchro);

    /**
     * 上传小视频
     */
    @Multipart
    @POST("/v1/upload/small-video")
    Observable<BaseNewRespBean<GetVideoFileNameDataRespBean>> uploadSmallVideo(@Part MultipartBody.Part video_file1);


    /**
     * 发布视频
     *
     * @param title
     * @param video
     * @param price
     */
    @POST("/v1/small-video/publish")
    @FormUrlEncoded
    Observable<BaseRespBean> publishVideo(@Field("title") String title,
                                                  @Field("video") String video,
                                                  @Field("price") String price);

    /**
     * 动态取消点赞
     * @param id
     */
    @POST("/v1/dynamic/cancel-praise")
    @FormUrlEncoded
    Observable<BaseNewRespBean> cancelPraiseDynamic(@Field("id") int id);

    /**
     * 删除动态
     * @param dynamicId
     */
    @POST("/v1/dynamic/del")
    @FormUrlEncoded
    Observable<BaseRespBean> deleteDynamic(@Field("dynamic_id") String dynamicId);

}
