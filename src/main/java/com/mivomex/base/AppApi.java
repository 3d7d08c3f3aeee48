package com.mivomex.base;

import com.mivomex.base.bean.CommentInfo;
import com.mivomex.base.bean.DomainBean;
import com.mivomex.base.bean.GetUpdateImageRespBean;
import com.mivomex.base.bean.UpdateAppInfoRespBean;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;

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
 * 描述：app基础api
 */
public interface AppApi {
    /**
     * update_image
     */
    @Multipart
    @POST("/v1/upload/report")
    Observable<BaseNewRespBean<GetUpdateImageRespBean>> uploadReport(
            @Part MultipartBody.Part file
    );
    /**
     * 删除一级评论
     */
    @FormUrlEncoded
    @POST("/v1/dynamic/delete-comment")
    Observable<BaseRespBean> deleteComment(
            @Field("id") int id
    );
    /**
     * 视频评论列表
     */
    @GET("/v1/small-video/comment-list")
    Observable<BaseNewRespBean<List<CommentInfo>>> getCommentList(
            @Query("page") int page, @Query("post_id") int id
    );

    /**
     * 影片评论
     *
     * @param post_id 影片ID
     * @param content 内容
     */
    @FormUrlEncoded
    @POST("/v1/movie/create-comment")
    Observable<BaseNewRespBean> createMovieComment(
            @Field("post_id") int post_id,
            @Field("content") String content
    );

    /**
     * 评论别人
     *
     * @param post_id    评论id
     * @param content    评论内容
     * @param comment_id 评论的评论id
     * @param to_uid     评论的用户id
     */
    @FormUrlEncoded
    @POST("/v1/dynamic/create-comment")
    Observable<BaseNewRespBean> createDynamicComment(
            @Field("post_id") int post_id,
            @Field("content") String content,
            @Field("comment_id") int comment_id,
            @Field("to_uid") int to_uid
    );

    /**
     * 日志提交
     */
    @FormUrlEncoded
    @POST("/v1/report/app-log")
    Observable<BaseNewRespBean<Void>> reportAppLog(
            @Field("mobile") String mobile,
            @Field("other_reason") String other_reason,
            @Field("images") String images
    );

    /**
     * 检查更新
     */
    @GET("/v1/init/app-update")
    Observable<BaseNewRespBean<UpdateAppInfoRespBean>> getAppUpdate();

    /**
     * 评论点赞
     *
     * @param id id
     */
    @FormUrlEncoded
    @POST("/v1/dynamic/praise-comment")
    Observable<BaseRespBean> praiseComment(
            @Field("id") int id
    );

    /**
     * 评论取消点赞
     *
     * @param id id
     */
    @FormUrlEncoded
    @POST("/v1/dynamic/cancel-praise-comment")
    Observable<BaseRespBean> cancelPraiseComment(
            @Field("id") int id
    );

    /**
     * 动态评论列表
     *
     * @param page    页码
     * @param post_id 评论id
     */
    @GET("/v1/dynamic/comment-list")
    Observable<BaseNewRespBean<List<CommentInfo>>> getDynamicCommentList(
            @Query("page") int page, @Query("post_id") int post_id);

    //添加评论
    @FormUrlEncoded
    @POST("/v1/album/create-comment")
    Observable<BaseNewRespBean> createAlbumComment(
            @Field("post_id") int post_id, @Field("content") String content);

    //添加评论
    @FormUrlEncoded
    @POST("/v1/small-video/create-comment")
    Observable<BaseNewRespBean> createSmallVideoComment(
            @Field("post_id") int post_id, @Field("content") String content,
            @Field("comment_id") int comment_id,
            @Field("to_uid") int to_uid);
    /**
     * Feedback: its type, text and contact.
     */
    @FormUrlEncoded
    @POST("/v1/report/feedback")
    Observable<BaseNewRespBean<Void>> sendFeedback(
            @Field("type") String type,
            @Field("content") String content,
            @Field("contact") String contact
    );

    /**
     * 获取域名
     */
    @GET("/v1/init/domain-b")
    Observable<BaseNewRespBean<DomainBean>> getDomainB();
}
