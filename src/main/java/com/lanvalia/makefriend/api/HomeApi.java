/*
 * Wraps HomeService endpoints in static methods, each of which obtains the service from
 * ServiceManager, calls the matching endpoint and returns its Observable with the request
 * scheduled on the IO scheduler and results delivered on the Android main thread. Most methods
 * forward their arguments unchanged: searchUsers picks one of two endpoints from followType, and
 * clearFootprints supplies a fixed argument of its own. No fields are kept, so calls share no
 * state and need no particular order.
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

import com.eldania.network.ServiceManager;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Static entry points for the home, follow and search endpoints. Every method builds a fresh
 * service and applies the same subscribeOn then observeOn calls, so callers get the same chain
 * whichever endpoint they use; a new method should copy that chain.
 */
public class HomeApi {

    /**
     * Every public method calls this for each request instead of holding the service in a field;
     * whether the same instance comes back is up to ServiceManager.
     */
    private static HomeService createService() {
        return ServiceManager.getInstance().getDefaultService(HomeService.class);
    }

    public static Observable<BaseNewRespBean<FollowPageInfo>> getFollowPage(long page) {
        // subscribeOn places the network call on the IO scheduler, and observeOn hands each
        // emission and error to the Android main thread, so subscribers can touch views directly.
        return createService().getFollowPage(page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<FollowPageInfo>> getFollowPage() {
        // Hits the same path as the paged overload, but through the service variant that declares
        // no page parameter, so no page value is sent.
        return createService().getFollowPage().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<GetRecommendBannerListRespBean>> getFocusBanners() {
        return createService().getFocusBanners().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<GetNewUserListRespBean>> getNewUserList(long page) {
        return createService().getNewUserList(page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<GetRecommendUserListRespBean>> getRecommendUserList(long page) {
        return createService().getRecommendUserList(page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<GetSearchDataRespBean>> searchUsers(long page, String nickname, int followType) {
        // followType 1 goes to the follow-list endpoint; any other value, such as 0 or 2, goes to
        // the home search. Both receive nickname unchanged, though the two endpoints use different
        // query keys for it.
        if (followType == 1) {
            return createService().getFollowList(page, nickname).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else {
            return createService().searchHome(page, nickname).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }

    public static Observable<BaseNewRespBean<SearchResult>> getSearchRecommend(int recommendType) {
        return createService().getSearchRecommend(recommendType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseRespBean> praiseDynamic(int id) {
        // Returns BaseRespBean, while cancelPraise below returns the raw BaseNewRespBean, so
        // callers of the two read different response wrappers.
        return createService().praiseDynamic(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<FollowRecommendResult>> getFollowRecommend(long page) {
        return createService().getFollowRecommend(page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<GetAnchorStatusRespBean>> getAnchorRecommend(String uid) {
        return createService().getAnchorRecommend(uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<GetRecommendUserListRespBean>> getSimplePositionList(long page, String pid) {
        return createService().getSimplePositionList(page, pid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * pid is an int here but a String in getSimplePositionList; both are written as text into the
     * pid query parameter.
     */
    public static Observable<BaseNewRespBean<GetRecommendUserListRespBean>> getPickList(int pid) {
        return createService().getPickList(pid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean> cancelPraise(int id) {
        return createService().cancelPraise(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseRespBean> followUsers(int[] ids) {
        // Each element of ids becomes its own form field, so several users are followed in a
        // single request.
        return createService().followUsers(ids).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<MatchDataRespBean>> getMatchData() {
        return createService().getMatchData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean> clearFootprints() {
        // Takes no argument and always passes fid 0, so callers cannot send any other fid through
        // this method.
        return createService().deleteFootprint(0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
