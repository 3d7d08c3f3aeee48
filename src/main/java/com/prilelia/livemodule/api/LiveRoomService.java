package com.prilelia.livemodule.api;

import com.prilelia.livemodule.bean.GetLiveRoomInfoRespBean;
import com.prilelia.livemodule.bean.GetRecommendListRespBean;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.GetAnchorStatusRespBean;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 直播列表接口
 */
public interface LiveRoomService {

    /** 推荐页：推荐主播、banner、第一页直播列表；refresh_count 为第几次刷新 */
    @GET("/v1/live/recommend")
    Observable<BaseNewRespBean<GetRecommendListRespBean>> getRecommend(@Query("refresh_count") long refreshCount);

    /** 推荐页更多直播（分页） */
    @GET("/v1/live/recommend-more")
    Observable<BaseNewRespBean<GetRecommendListRespBean>> getMoreRecommend(@Query("page") long page);

    /** 服务端追加的直播 tab 的列表（分页） */
    @GET("/v1/live/append-list")
    Observable<GetLiveRoomInfoRespBean> getLiveRoomInfo(@Query("page") long page, @Query("tab_id") String tabId);

    /** 主播当前直播状态（开播中的直播记录 id） */
    @GET("/v1/live/anchor-status")
    Observable<BaseNewRespBean<GetAnchorStatusRespBean>> getAnchorStatus(@Query("uid") String uid);
}
