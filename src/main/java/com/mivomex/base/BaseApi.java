package com.mivomex.base;

import com.mivomex.base.bean.CommentInfo;
import com.mivomex.base.bean.DomainBean;
import com.mivomex.base.bean.GetUpdateImageRespBean;
import com.mivomex.base.bean.UpdateAppInfoRespBean;
import com.eldania.network.ServiceManager;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;

import java.util.List;

import mmmfffmfmmffm.mffmfmf.mmffffffmfmfm;
import mmmfffmfmmffm.mffmfmf.mfmmffmffmmmm.mffmfmfmfffff_2;
import mmmfffmfmmffm.mffmfmf.mfmmmmmmfmff.mffmfmfmfffff.mffmfmf_2;

import mmmmmmfmmfmff.mffmfmfmmmfm;

public class BaseApi {

    private static AppApi getService() {
        return ServiceManager.getInstance().createService(AppApi.class);
    }

    private static AppApi getPublicService() {
        return ServiceManager.getInstance().createPublicService(AppApi.class);
    }

    public static mmffffffmfmfm<BaseNewRespBean<DomainBean>> getDomains() {
        return BaseApi.getPublicService().getDomainB()
                .mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff())
                .mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean<Void>> sendFeedback(String type, String content,
                                                                    String contact) {
        return getService().sendFeedback(type, content, contact)
                .mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff())
                .mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseRespBean> deleteComment(int id) {
        return getService().deleteComment(id)
                .mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff())
                .mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseRespBean> praiseComment(int id) {
        return getService().praiseComment(id)
                .mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff())
                .mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean<List<CommentInfo>>> getCommentList(int rid, int cate) {
        return getService().getDynamicCommentList(rid, cate)
                .mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff())
                .mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean> saveRating(int rid, String msg,
                                                           int stars, int category_id) {
        return getService().createDynamicComment(rid, msg, stars, category_id)
                .mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff())
                .mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean<GetUpdateImageRespBean>> getUpdateImage(
            mffmfmfmmmfm.mffmfmfmfffff_2 part) {
        return getService().uploadReport(part)
                .mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff())
                .mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean<List<CommentInfo>>> getCommentPage(int rid, int cate) {
        return getService().getCommentList(rid, cate)
                .mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff())
                .mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean<UpdateAppInfoRespBean>> getAppUpdateInfo() {
        return BaseApi.getService().getAppUpdate()
                .mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff())
                .mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean> submitFeedback(int rid, String msg, int cate) {
        if (cate == 1) {
            return getService().createMovieComment(rid, msg)
                    .mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff())
                    .mffmfmf(mffmfmf_2.mffmfmf());
        }

        return getService().createAlbumComment(rid, msg)
                .mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff())
                .mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseRespBean> cancelPraiseComment(int id) {
        return getService().cancelPraiseComment(id)
                .mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff())
                .mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean> postRating(int rid, String msg,
                                                           int stars, int category_id) {

        return getService().createSmallVideoComment(rid, msg, stars, category_id)
                .mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff())
                .mffmfmf(mffmfmf_2.mffmfmf());
    }
}
