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
import com.eldania.network.ServiceManager;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.zalvotix.usermanager.model.GetAnchorStatusRespBean;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Entry points of the private module's endpoints. Each static method looks the service up, calls it and
 * subscribes on io and observes on the main thread. Comments belong to a kind of post: 1 a movie, 2 an album.
 */
public class ApiService {

    private static final ApiService INSTANCE = new ApiService();

    public static ApiService getInstance() {
        return INSTANCE;
    }

    private static PrivateService createService() {
        return ServiceManager.getInstance().getDefaultService(PrivateService.class);
    }

    private static <T> Observable<T> onMain(Observable<T> call) {
        return call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** The post kind of a comment type: 1 movie, 2 album. */
    private static String postKind(int type) {
        return type == 2 ? "album" : "movie";
    }

    /**
     * The floating window's picture, passed through the caller's unwrapping step.
     */
    public Observable<FloatingInfoRespBean.DataBean> getFloatingInfo(
            ObservableTransformer<BaseNewRespBean<FloatingInfoRespBean.DataBean>, FloatingInfoRespBean.DataBean> unwrap) {
        return onMain(createService().getFloatingInfo()).compose(unwrap);
    }

    public static Observable<BaseNewRespBean<RecommendInfoResp>> getRecommend(int page) {
        return onMain(createService().getRecommend(page));
    }

    public static Observable<BaseNewRespBean<List<VideoListResp.MovieListItemData>>> getMovieList(long page) {
        return onMain(createService().getMovieList(page));
    }

    public static Observable<BaseNewRespBean<MovieInfoData>> getMovieDetail(int movieId) {
        return onMain(createService().getMovieDetail(movieId));
    }

    public static Observable<BaseNewRespBean<AnchorRecommendationData>> getRecommendAnchors() {
        return onMain(createService().getRecommendAnchors());
    }

    public static Observable<BaseNewRespBean<ImageListResp>> getPictureList(long page) {
        return onMain(createService().getPictureList(page));
    }

    public static Observable<BaseNewRespBean<ImageInfoData>> getPictureDetail(int albumId) {
        return onMain(createService().getPictureDetail(albumId));
    }

    public static Observable<BaseNewRespBean<GetNearbyListRespBean>> getNearbyList(long page) {
        return onMain(createService().getNearbyList(page));
    }

    public static Observable<BaseNewRespBean<GetAnchorStatusRespBean>> getAnchorStatus(String uid) {
        return onMain(createService().getAnchorStatus(uid));
    }

    public static Observable<BaseRespBean> follow(String userId) {
        return onMain(createService().follow(userId));
    }

    /** A comment on a movie (type 1) or an album (type 2). */
    public static Observable<BaseNewRespBean> sendComment(int postId, String content, int type) {
        return onMain(createService().createComment(postKind(type), postId, content));
    }

    /** Same as {@link #sendComment(int, String, int)}: the comment list's own name for it. */
    public static Observable<BaseNewRespBean> sendCommentWithType(int postId, String content, int type) {
        return sendComment(postId, content, type);
    }

    /** A comment on a dynamic, answering the comment commentId of the user toUid (0 and 0: a first-level one). */
    public static Observable<BaseNewRespBean> sendComment(int postId, String content, int commentId, int toUid) {
        return onMain(createService().createReply("dynamic", postId, content, commentId, toUid));
    }

    /** A comment on a small video, answering the comment commentId of the user toUid. */
    public static Observable<BaseNewRespBean> replyComment(int postId, String content, int commentId, int toUid) {
        return onMain(createService().createReply("small-video", postId, content, commentId, toUid));
    }

    /** The comments of a dynamic; page 0 and 1 are both the first page. */
    public static Observable<BaseNewRespBean<List<CommentInfo>>> getComments(int page, int postId) {
        return onMain(createService().getComments("dynamic", page, postId));
    }

    /** The comments of a small video. */
    public static Observable<BaseNewRespBean<List<CommentInfo>>> getUserComments(int page, int postId) {
        return onMain(createService().getComments("small-video", page, postId));
    }

    public static Observable<BaseRespBean> getCommentList(int type) {
        return onMain(createService().getCommentList(type));
    }

    public static Observable<BaseRespBean> deleteComment(int id) {
        return onMain(createService().deleteComment(id));
    }

    public static Observable<BaseRespBean> praiseComment(int id) {
        return onMain(createService().praiseComment(id));
    }

    /** Same as {@link #praiseComment(int)}. */
    public static Observable<BaseRespBean> likeComment(int id) {
        return praiseComment(id);
    }

    public static Observable<BaseRespBean> cancelPraise(int id) {
        return onMain(createService().cancelPraiseComment(id));
    }
}
