package com.mivomex.base;

import com.mivomex.base.bean.CommentInfo;
import com.mivomex.base.bean.DomainBean;
import com.mivomex.base.bean.GetUpdateImageRespBean;
import com.mivomex.base.bean.UpdateAppInfoRespBean;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;

import java.util.List;

import mmmfffmfmmffm.mffmfmf.mmffffffmfmfm;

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
    mmffffffmfmfm<BaseNewRespBean<GetUpdateImageRespBean>> uploadReport(
            @Part MultipartBody.Part file
    );
    /**
     * 删除一级评论
     */
    @FormUrlEncoded
    @POST("/v1/dynamic/delete-comment")
    mmffffffmfmfm<BaseRespBean> deleteComment(
            @Field("id") int id
    );
    /**
     * 视频评论列表
     */
    @GET("/v1/small-video/comment-list")
    mmffffffmfmfm<BaseNewRespBean<List<CommentInfo>>> getCommentList(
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
    mmffffffmfmfm<BaseNewRespBean> createMovieComment(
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
    mmffffffmfmfm<BaseNewRespBean> createDynamicComment(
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
    mmffffffmfmfm<BaseNewRespBean<Void>> reportAppLog(
            @Field("mobile") String mobile,
            @Field("other_reason") String other_reason,
            @Field("images") String images
    );

    /**
     * 检查更新
     */
    @GET("/v1/init/app-update")
    mmffffffmfmfm<BaseNewRespBean<UpdateAppInfoRespBean>> getAppUpdate();

    /**
     * 评论点赞
     *
     * @param id id
     */
    @FormUrlEncoded
    @POST("/v1/dynamic/praise-comment")
    mmffffffmfmfm<BaseRespBean> praiseComment(
            @Field("id") int id
    );

    /**
     * 评论取消点赞
     *
     * @param id id
     */
    @FormUrlEncoded
    @POST("/v1/dynamic/cancel-praise-comment")
    mmffffffmfmfm<BaseRespBean> cancelPraiseComment(
            @Field("id") int id
    );

    /**
     * 动态评论列表
     *
     * @param page    页码
     * @param post_id 评论id
     */
    @GET("/v1/dynamic/comment-list")
    mmffffffmfmfm<BaseNewRespBean<List<CommentInfo>>> getDynamicCommentList(
            @Query("page") int page, @Query("post_id") int post_id);

    //添加评论
    @FormUrlEncoded
    @POST("/v1/album/create-comment")
    mmffffffmfmfm<BaseNewRespBean> createAlbumComment(
            @Field("post_id") int post_id, @Field("content") String content);

    //添加评论
    @FormUrlEncoded
    @POST("/v1/small-video/create-comment")
    mmffffffmfmfm<BaseNewRespBean> createSmallVideoComment(
            @Field("post_id") int post_id, @Field("content") String content,
            @Field("comment_id") int comment_id,
            @Field("to_uid") int to_uid);
    /**
     * 获取域名
     */
    @GET("/v1/init/domain-b")
    mmffffffmfmfm<BaseNewRespBean<DomainBean>> getDomainB();
}
