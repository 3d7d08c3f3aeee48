package com.dalronor.privatemodule.api;

import com.dalronor.privatemodule.bean.AnchorRecommendationData;
import com.dalronor.privatemodule.bean.CommentInfo;
import com.dalronor.privatemodule.bean.FloatingInfoRespBean;
import com.dalronor.privatemodule.bean.GetNearbyListRespBean;
import com.dalronor.privatemodule.bean.ImageInfoData;
import com.dalronor.privatemodule.bean.ImageListResp;
import com.dalronor.privatemodule.bean.MovieInfoData;
import com.dalronor.privatemodule.bean.RecommendInfoResp;
import com.dalronor.privatemodule.bean.VideoListResp;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.zalvotix.usermanager.model.GetAnchorStatusRespBean;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Endpoints of the private module: the recommend feed, VIP movies and photo albums with their comments, the
 * floating window, nearby users. GET methods take Query parameters, POST methods are form-encoded with Field.
 */
public interface PrivateService {

    @GET("/v1/private/recommend")
    Observable<BaseNewRespBean<RecommendInfoResp>> getRecommend(@Query("page") int page);

    @GET("/v1/private/floating-window")
    Observable<BaseNewRespBean<FloatingInfoRespBean.DataBean>> getFloatingInfo();

    @GET("/v1/movie/lists")
    Observable<BaseNewRespBean<List<VideoListResp.MovieListItemData>>> getMovieList(@Query("page") long page);

    @GET("/v1/movie/detail")
    Observable<BaseNewRespBean<MovieInfoData>> getMovieDetail(@Query("movie_id") int movieId);

    @GET("/v1/movie/recommend-anchors")
    Observable<BaseNewRespBean<AnchorRecommendationData>> getRecommendAnchors();

    @GET("/v1/album/lists")
    Observable<BaseNewRespBean<ImageListResp>> getPictureList(@Query("page") long page);

    @GET("/v1/album/detail")
    Observable<BaseNewRespBean<ImageInfoData>> getPictureDetail(@Query("album_id") int albumId);

    @GET("/v1/nearby/lists")
    Observable<BaseNewRespBean<GetNearbyListRespBean>> getNearbyList(@Query("page") long page);

    @GET("/v1/live/anchor-status")
    Observable<BaseNewRespBean<GetAnchorStatusRespBean>> getAnchorStatus(@Query("uid") String uid);

    @FormUrlEncoded
    @POST("/v1/home-page/follow")
    Observable<BaseRespBean> follow(@Field("to_user_id") String toUserId);

    /**
     * A comment on a movie (kind "movie") or an album (kind "album").
     */
    @FormUrlEncoded
    @POST("/v1/{kind}/create-comment")
    Observable<BaseNewRespBean> createComment(@retrofit2.http.Path("kind") String kind,
                                              @Field("post_id") int postId, @Field("content") String content);

    /**
     * A comment with the comment it answers and that comment's writer, on a dynamic or a small video.
     */
    @FormUrlEncoded
    @POST("/v1/{kind}/create-comment")
    Observable<BaseNewRespBean> createReply(@retrofit2.http.Path("kind") String kind,
                                            @Field("post_id") int postId, @Field("content") String content,
                                            @Field("comment_id") int commentId, @Field("to_uid") int toUid);

    @GET("/v1/{kind}/comment-list")
    Observable<BaseNewRespBean<List<CommentInfo>>> getComments(@retrofit2.http.Path("kind") String kind,
                                                               @Query("page") int page, @Query("post_id") int postId);

    /**
     * The latest comments on one kind of post (1 movies, 2 albums), in the old envelope.
     */
    @GET("/v1/private/comment-list")
    Observable<BaseRespBean> getCommentList(@Query("type") int type);

    @FormUrlEncoded
    @POST("/v1/dynamic/delete-comment")
    Observable<BaseRespBean> deleteComment(@Field("id") int id);

    @FormUrlEncoded
    @POST("/v1/dynamic/praise-comment")
    Observable<BaseRespBean> praiseComment(@Field("id") int id);

    @FormUrlEncoded
    @POST("/v1/dynamic/cancel-praise-comment")
    Observable<BaseRespBean> cancelPraiseComment(@Field("id") int id);
}
