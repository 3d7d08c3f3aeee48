/*
 * Builds the live list service from ServiceManager on each call and turns its endpoints into
 * observables. Three of the endpoints return a BaseNewRespBean wrapper and go through
 * RespTransformers.unwrapNewResp, which yields the inner bean. The room list endpoint returns its
 * bean directly, so here it only has its schedulers set.
 */
package com.prilelia.livemodule.api;

import com.eldania.network.ServiceManager;
import com.mivomex.base.rx.observer.RespTransformers;
import com.prilelia.livemodule.bean.GetLiveRoomInfoRespBean;
import com.prilelia.livemodule.bean.GetRecommendListRespBean;
import com.zalvotix.usermanager.model.GetAnchorStatusRespBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 直播列表接口调用
 */
public class LiveRoomApi {

    private static LiveRoomService createService() {
        return ServiceManager.getInstance().getDefaultService(LiveRoomService.class);
    }

    public static Observable<GetRecommendListRespBean> getRecommend(long refreshCount) {
        // refreshCount is passed through unchanged as the refresh_count query parameter.
        return createService().getRecommend(refreshCount)
                .compose(RespTransformers.<GetRecommendListRespBean>unwrapNewResp());
    }

    public static Observable<GetRecommendListRespBean> getMoreRecommend(long page) {
        return createService().getMoreRecommend(page)
                .compose(RespTransformers.<GetRecommendListRespBean>unwrapNewResp());
    }

    public static Observable<GetLiveRoomInfoRespBean> getLiveRoomInfo(long page, String tabId) {
        // No unwrap step: the request runs on the io scheduler, and results arrive on the main
        // thread.
        return createService().getLiveRoomInfo(page, tabId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<GetAnchorStatusRespBean> getAnchorStatus(String uid) {
        return createService().getAnchorStatus(uid)
                .compose(RespTransformers.<GetAnchorStatusRespBean>unwrapNewResp());
    }
}
