/*
 * Static entry points for backend calls: each method picks an AppApi instance from ServiceManager,
 * calls one endpoint and returns an Observable set to subscribe on the RxJava io scheduler and
 * emit on the Android main thread. Callers subscribe and handle results on the UI thread.
 * getDomains alone uses the second service instance; every other method uses the default one.
 */
package com.mivomex.base;

import com.mivomex.base.bean.CommentInfo;
import com.mivomex.base.bean.DomainBean;
import com.mivomex.base.bean.GetUpdateImageRespBean;
import com.mivomex.base.bean.UpdateAppInfoRespBean;
import com.eldania.network.ServiceManager;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import okhttp3.MultipartBody;

public class BaseApi {

    private static AppApi getService() {
        return ServiceManager.getInstance().getDefaultService(AppApi.class);
    }

    /**
     * Second service from ServiceManager; used only by getDomains.
     */
    private static AppApi getPublicService() {
        return ServiceManager.getInstance().getDefaultService2(AppApi.class);
    }

    public static Observable<BaseNewRespBean<DomainBean>> getDomains() {
        return BaseApi.getPublicService().getDomainB()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<Void>> sendFeedback(String type, String content,
                                                                    String contact) {
        // subscribeOn moves the call onto the io pool and observeOn moves emissions to the main
        // thread; every method here repeats this pair.
        return getService().sendFeedback(type, content, contact)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseRespBean> deleteComment(int id) {
        return getService().deleteComment(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseRespBean> praiseComment(int id) {
        return getService().praiseComment(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Maps to the dynamic comment list endpoint; getCommentPage, not this method, calls
     * getCommentList.
     */
    public static Observable<BaseNewRespBean<List<CommentInfo>>> getCommentList(int rid, int cate) {
        return getService().getDynamicCommentList(rid, cate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean> saveRating(int rid, String msg,
                                                           int stars, int category_id) {
        // Same parameters as postRating, but sent to the dynamic comment endpoint instead of the
        // small-video one.
        return getService().createDynamicComment(rid, msg, stars, category_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<GetUpdateImageRespBean>> getUpdateImage(
            MultipartBody.Part part) {
        // Sends the multipart part to the uploadReport endpoint; the response carries a
        // GetUpdateImageRespBean.
        return getService().uploadReport(part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<List<CommentInfo>>> getCommentPage(int rid, int cate) {
        return getService().getCommentList(rid, cate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<UpdateAppInfoRespBean>> getAppUpdateInfo() {
        // Fetches app update info through the default service.
        return BaseApi.getService().getAppUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean> submitFeedback(int rid, String msg, int cate) {
        // Only cate 1 goes to the movie endpoint; any other value, such as 0 or 2, creates an
        // album comment.
        if (cate == 1) {
            return getService().createMovieComment(rid, msg)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        return getService().createAlbumComment(rid, msg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseRespBean> cancelPraiseComment(int id) {
        // Counterpart of praiseComment, taking the same comment id.
        return getService().cancelPraiseComment(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean> postRating(int rid, String msg,
                                                           int stars, int category_id) {

        // Routed to the small-video comment endpoint.
        return getService().createSmallVideoComment(rid, msg, stars, category_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
