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
import mmmfffmfmmffm.mffmfmf.mmffffffmfmfm;
import mmmfffmfmmffm.mffmfmf.mfmmffmffmmmm.mffmfmfmfffff_2;
import mmmfffmfmmffm.mffmfmf.mfmmmmmmfmff.mffmfmfmfffff.mffmfmf_2;

/**
 * Static entry points for the home, follow and search endpoints. Every method builds a fresh
 * service and applies the same mffmfmfmfffff then mffmfmf calls, so callers get the same chain
 * whichever endpoint they use; a new method should copy that chain.
 */
public class HomeApi {

    /**
     * Looks the service up on every call; this class keeps no instance of its own.
     */
    private static HomeService createService() {
        return ServiceManager.getInstance().getDefaultService(HomeService.class);
    }

    public static mmffffffmfmfm<BaseNewRespBean<FollowPageInfo>> getFollowPage(long page) {
        return createService().getFollowPage(page).mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff()).mffmfmf(mffmfmf_2.mffmfmf());
    }

    /**
     * Same path as the paged overload, but no page key is sent at all, so it is not the same
     * request as page 0 or 1.
     */
    public static mmffffffmfmfm<BaseNewRespBean<FollowPageInfo>> getFollowPage() {
        return createService().getFollowPage().mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff()).mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean<GetRecommendBannerListRespBean>> getFocusBanners() {
        return createService().getFocusBanners().mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff()).mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean<GetNewUserListRespBean>> getNewUserList(long page) {
        return createService().getNewUserList(page).mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff()).mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean<GetRecommendUserListRespBean>> getRecommendUserList(long page) {
        return createService().getRecommendUserList(page).mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff()).mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean<GetSearchDataRespBean>> searchUsers(long page, String nickname, int followType) {
        // Only the exact value 1 selects the follow list. Any other value, including 0 or a
        // negative, falls through to the general home search.
        if (followType == 1) {
            // The follow list takes the text under "nickname", while the home search below sends
            // it under "name".
            return createService().getFollowList(page, nickname).mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff()).mffmfmf(mffmfmf_2.mffmfmf());
        } else {
            return createService().searchHome(page, nickname).mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff()).mffmfmf(mffmfmf_2.mffmfmf());
        }
    }

    public static mmffffffmfmfm<BaseNewRespBean<SearchResult>> getSearchRecommend(int recommendType) {
        return createService().getSearchRecommend(recommendType).mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff()).mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseRespBean> praiseDynamic(int id) {
        return createService().praiseDynamic(id).mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff()).mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean<FollowRecommendResult>> getFollowRecommend(long page) {
        return createService().getFollowRecommend(page).mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff()).mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean<GetAnchorStatusRespBean>> getAnchorRecommend(String uid) {
        return createService().getAnchorRecommend(uid).mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff()).mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean<GetRecommendUserListRespBean>> getSimplePositionList(long page, String pid) {
        return createService().getSimplePositionList(page, pid).mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff()).mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean<GetRecommendUserListRespBean>> getPickList(int pid) {
        return createService().getPickList(pid).mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff()).mffmfmf(mffmfmf_2.mffmfmf());
    }

    /**
     * Unlike praiseDynamic, this returns BaseNewRespBean, so the two calls cannot share a typed
     * result handler.
     */
    public static mmffffffmfmfm<BaseNewRespBean> cancelPraise(int id) {
        return createService().cancelPraise(id).mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff()).mffmfmf(mffmfmf_2.mffmfmf());
    }

    /**
     * The whole array goes out in one request, so several users are followed with a single call.
     */
    public static mmffffffmfmfm<BaseRespBean> followUsers(int[] ids) {
        return createService().followUsers(ids).mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff()).mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean<MatchDataRespBean>> getMatchData() {
        return createService().getMatchData().mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff()).mffmfmf(mffmfmf_2.mffmfmf());
    }

    /**
     * Always sends fid 0. Callers cannot name a single footprint through this method.
     */
    public static mmffffffmfmfm<BaseNewRespBean> clearFootprints() {
        return createService().deleteFootprint(0).mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff()).mffmfmf(mffmfmf_2.mffmfmf());
    }
}
