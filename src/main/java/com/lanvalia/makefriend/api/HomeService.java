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

import mmmfffmfmmffm.mffmfmf.mmffffffmfmfm;

import mmmmmmfmmffmf.mfmmfmmmfmfm.mmfmmfmfmmfmf;
import mmmmmmfmmffmf.mfmmfmmmfmfm.mmmfffmfmmffm_2;
import mmmmmmfmmffmf.mfmmfmmmfmfm.mmmfmfmfmfmfm_2;
import mmmmmmfmmffmf.mfmmfmmmfmfm.mmmfmmmffmmfm;
import mmmmmmfmmffmf.mfmmfmmmfmfm.mmmmmmfmmfmff_2;

/**
 * Endpoints fall into two groups. Those under mmmmmmfmmfmff_2 take parameters through
 * mmmfmmmffmmfm. Those under mmfmmfmfmmfmf also carry mmmfmfmfmfmfm_2 and take parameters through
 * mmmfffmfmmffm_2. A new parameter should use the annotation of its method's group.
 */
public interface HomeService {

    @mmmmmmfmmfmff_2("/v1/follow/recommend-lists")
    mmffffffmfmfm<BaseNewRespBean<FollowRecommendResult>> getFollowRecommend(@mmmfmmmffmmfm("page") long page);

    @mmmmmmfmmfmff_2("/v1/follow/main")
    mmffffffmfmfm<BaseNewRespBean<FollowPageInfo>> getFollowPage(@mmmfmmmffmmfm("page") long page);

    /**
     * Shares the path above but declares no parameters, so no page key is sent.
     */
    @mmmmmmfmmfmff_2("/v1/follow/main")
    mmffffffmfmfm<BaseNewRespBean<FollowPageInfo>> getFollowPage();

    @mmmmmmfmmfmff_2("/v1/home/recommend-lists")
    mmffffffmfmfm<BaseNewRespBean<GetRecommendUserListRespBean>> getRecommendUserList(@mmmfmmmffmmfm("page") long page);

    @mmmmmmfmmfmff_2("/v1/home/focus-lists")
    mmffffffmfmfm<BaseNewRespBean<GetRecommendBannerListRespBean>> getFocusBanners();

    @mmmmmmfmmfmff_2("/v1/home/new-lists")
    mmffffffmfmfm<BaseNewRespBean<GetNewUserListRespBean>> getNewUserList(@mmmfmmmffmmfm("page") long page);

    /**
     * The search text goes under "name", while the follow list below uses "nickname". The keys are
     * not interchangeable.
     */
    @mmmmmmfmmfmff_2("/v1/home/search")
    mmffffffmfmfm<BaseNewRespBean<GetSearchDataRespBean>> searchHome(@mmmfmmmffmmfm("page") long page, @mmmfmmmffmmfm("name") String name);

    @mmmmmmfmmfmff_2("/v1/user/follow-list")
    mmffffffmfmfm<BaseNewRespBean<GetSearchDataRespBean>> getFollowList(@mmmfmmmffmmfm("page") long page, @mmmfmmmffmmfm("nickname") String nickname);

    /**
     * pid is a String here but an int in getPickList, although both send it under the key "pid".
     */
    @mmmmmmfmmfmff_2("/v1/simple-position/data-list")
    mmffffffmfmfm<BaseNewRespBean<GetRecommendUserListRespBean>> getSimplePositionList(@mmmfmmmffmmfm("page") long page, @mmmfmmmffmmfm("pid") String pid);

    @mmmfmfmfmfmfm_2
    @mmfmmfmfmmfmf("/v1/dynamic/praise")
    mmffffffmfmfm<BaseRespBean> praiseDynamic(@mmmfffmfmmffm_2("id") int id);

    @mmmfmfmfmfmfm_2
    @mmfmmfmfmmfmf("/v1/dynamic/cancel-praise")
    mmffffffmfmfm<BaseNewRespBean> cancelPraise(@mmmfffmfmmffm_2("id") int id);

    /**
     * The "[]" is part of the key name the server receives, so it must stay with the brackets.
     */
    @mmmfmfmfmfmfm_2
    @mmfmmfmfmmfmf("/v1/home-page/follow")
    mmffffffmfmfm<BaseRespBean> followUsers(@mmmfffmfmmffm_2("to_user_id[]") int[] ids);

    /**
     * The annotation order differs from praiseDynamic, but Java attaches both annotations the same
     * way either way.
     */
    @mmfmmfmfmmfmf("/v1/home/search-recommend")
    @mmmfmfmfmfmfm_2
    mmffffffmfmfm<BaseNewRespBean<SearchResult>> getSearchRecommend(@mmmfffmfmmffm_2("recommend_type") int recommendType);

    @mmmmmmfmmfmff_2("/v1/simple-position/pick-list")
    mmffffffmfmfm<BaseNewRespBean<GetRecommendUserListRespBean>> getPickList(@mmmfmmmffmmfm("pid") int pid);

    @mmmmmmfmmfmff_2("/v1/home/do-match")
    mmffffffmfmfm<BaseNewRespBean<MatchDataRespBean>> getMatchData();

    @mmfmmfmfmmfmf("/v1/live/anchor-recommend")
    @mmmfmfmfmfmfm_2
    mmffffffmfmfm<BaseNewRespBean<GetAnchorStatusRespBean>> getAnchorRecommend(@mmmfffmfmmffm_2("uid") String uid);

    /**
     * "fid" is the only key; HomeApi always passes 0.
     */
    @mmfmmfmfmmfmf("/v1/user/delete-foot")
    @mmmfmfmfmfmfm_2
    mmffffffmfmfm<BaseNewRespBean> deleteFootprint(@mmmfffmfmmffm_2("fid") int fid);
}
