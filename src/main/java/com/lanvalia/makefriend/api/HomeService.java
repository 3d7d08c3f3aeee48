/*
 * Declares the Retrofit endpoints that HomeApi calls, each returning an RxJava Observable of a
 * response wrapper. The GET endpoints serve follow pages, home lists, search, simple-position
 * lists and match data. The POST endpoints cover praise, following, search recommendation, anchor
 * recommendation and footprint deletion. Every path starts with a slash, so Retrofit resolves it
 * against the host of the base URL instead of appending it to the base URL's path.
 */
package com.lanvalia.makefriend.api;

import com.lanvalia.makefriend.bean.FollowPageInfo;
import com.lanvalia.makefriend.bean.FollowRecommendResult;
import com.lanvalia.makefriend.bean.GetNewUserListRespBean;
import com.lanvalia.makefriend.bean.GetRecommendBannerListRespBean;
import com.lanvalia.makefriend.bean.GetRecommendUserListRespBean;
import com.lanvalia.makefriend.bean.GetSearchDataRespBean;
import com.lanvalia.makefriend.bean.MatchDataRespBean;
import com.lanvalia.makefriend.bean.SearchResult;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.zalvotix.usermanager.model.GetAnchorStatusRespBean;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Query;
import retrofit2.http.GET;

/**
 * Endpoints fall into two groups. Those under GET take parameters through
 * Query. Those under POST also carry FormUrlEncoded and take parameters through
 * Field. A new parameter should use the annotation of its method's group.
 */
public interface HomeService {

    @GET("/v1/follow/recommend-lists")
    Observable<BaseNewRespBean<FollowRecommendResult>> getFollowRecommend(@Query("page") long page);

    @GET("/v1/follow/main")
    Observable<BaseNewRespBean<FollowPageInfo>> getFollowPage(@Query("page") long page);

    /**
     * Shares the path of the overload above but declares no parameter, so the request carries no
     * page query at all.
     */
    @GET("/v1/follow/main")
    Observable<BaseNewRespBean<FollowPageInfo>> getFollowPage();

    @GET("/v1/home/recommend-lists")
    Observable<BaseNewRespBean<GetRecommendUserListRespBean>> getRecommendUserList(@Query("page") long page);

    @GET("/v1/home/focus-lists")
    Observable<BaseNewRespBean<GetRecommendBannerListRespBean>> getFocusBanners();

    @GET("/v1/home/new-lists")
    Observable<BaseNewRespBean<GetNewUserListRespBean>> getNewUserList(@Query("page") long page);

    /**
     * This endpoint reads the search text from name, while getFollowList reads it from nickname.
     * HomeApi.searchUsers passes the same string to either one, so renaming a key affects only its
     * own endpoint.
     */
    @GET("/v1/home/search")
    Observable<BaseNewRespBean<GetSearchDataRespBean>> searchHome(@Query("page") long page, @Query("name") String name);

    @GET("/v1/user/follow-list")
    Observable<BaseNewRespBean<GetSearchDataRespBean>> getFollowList(@Query("page") long page, @Query("nickname") String nickname);

    @GET("/v1/simple-position/data-list")
    Observable<BaseNewRespBean<GetRecommendUserListRespBean>> getSimplePositionList(@Query("page") long page, @Query("pid") String pid);

    @FormUrlEncoded
    @POST("/v1/dynamic/praise")
    Observable<BaseRespBean> praiseDynamic(@Field("id") int id);

    @FormUrlEncoded
    @POST("/v1/dynamic/cancel-praise")
    Observable<BaseNewRespBean> cancelPraise(@Field("id") int id);

    /**
     * Retrofit emits one field per array element under the same key, so ids {3, 7} is sent as
     * to_user_id[]=3&to_user_id[]=7, with the brackets percent-encoded in the body.
     */
    @FormUrlEncoded
    @POST("/v1/home-page/follow")
    Observable<BaseRespBean> followUsers(@Field("to_user_id[]") int[] ids);

    /**
     * The order of the POST and FormUrlEncoded annotations does not matter to Retrofit; both are
     * required for the Field parameter.
     */
    @POST("/v1/home/search-recommend")
    @FormUrlEncoded
    Observable<BaseNewRespBean<SearchResult>> getSearchRecommend(@Field("recommend_type") int recommendType);

    @GET("/v1/simple-position/pick-list")
    Observable<BaseNewRespBean<GetRecommendUserListRespBean>> getPickList(@Query("pid") int pid);

    @GET("/v1/home/do-match")
    Observable<BaseNewRespBean<MatchDataRespBean>> getMatchData();

    @POST("/v1/live/anchor-recommend")
    @FormUrlEncoded
    Observable<BaseNewRespBean<GetAnchorStatusRespBean>> getAnchorRecommend(@Field("uid") String uid);

    /**
     * HomeApi.clearFootprints calls this with fid 0.
     */
    @POST("/v1/user/delete-foot")
    @FormUrlEncoded
    Observable<BaseNewRespBean> deleteFootprint(@Field("fid") int fid);
}
