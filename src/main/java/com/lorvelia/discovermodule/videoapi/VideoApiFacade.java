/*
 * Wraps each video and dynamic-feed endpoint in a static method that callers use instead of the
 * HTTP interface. Each method gets the interface implementation through apiService() and calls the
 * matching method, passing its arguments unchanged. It then sets the same two schedulers: the
 * request runs on the RxJava IO pool and results arrive on the Android main thread. The class
 * keeps no state. Nothing is sent until a caller subscribes, and each subscription sends its own
 * request.
 */
package com.lorvelia.discovermodule.videoapi;

import com.lorvelia.discovermodule.bean.GetSmallPayRespBean;
import com.lorvelia.discovermodule.bean.GetSmallPriceRespBean;
import com.lorvelia.discovermodule.bean.GetVideoFileNameDataRespBean;
import com.eldania.network.ServiceManager;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.zalvotix.usermanager.model.GetUserDynamicDataRespBean;
import com.zalvotix.usermanager.model.RecommendVideo;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MultipartBody;

public class VideoApiFacade {

    /**
     * Looks the implementation up from the shared ServiceManager on each call instead of keeping
     * it in a field. Every call therefore uses whatever default service that manager returns at
     * that moment.
     */
    private static VideoApiService apiService() {
        return ServiceManager.getInstance().getDefaultService(VideoApiService.class);
    }

    /**
     * 小视频列表
     * 需要分页获取
     *
     * @param page
     */
    public static Observable<BaseNewRespBean<List<RecommendVideo>>> recommendVideoList(long page) {
        // subscribeOn moves the blocking HTTP call onto the IO pool. observeOn then delivers
        // onNext and onError on the main thread, so subscribers may update views but must not
        // block there. Every method below repeats this same pair.
        return apiService().getRecommendVideoList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取我的动态列表
     *
     * @param page
     */
    public static Observable<GetUserDynamicDataRespBean> myDynamicList(long page) {
        // The reply is parsed straight into GetUserDynamicDataRespBean, the same type dynamicInfo
        // returns. It is not wrapped in BaseNewRespBean like the other list calls.
        return apiService().getMyDynamicList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 点赞动态
     *
     * @param id
     */
    public static Observable<BaseRespBean> praiseDynamic(int id) {
        return apiService().praiseDynamic(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 点赞小视频
     *
     * @param id
     */
    public static Observable<BaseRespBean> praiseVideo(int id) {
        return apiService().praiseVideo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 全部动态列表
     * 需要分页获取
     *
     * @param page
     */
    public static Observable<BaseNewRespBean<List<GetUserDynamicDataRespBean.UserDynamicData>>> allDynamicList(long page) {
        // Returns UserDynamicData items inside BaseNewRespBean, while myDynamicList returns the
        // outer GetUserDynamicDataRespBean, so callers unpack the two feeds differently.
        return apiService().allDynamicList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 动态 上传视频文件
     *
     * @param video_file
     */
    public static Observable<BaseNewRespBean<GetVideoFileNameDataRespBean>> uploadDynamicVideo(MultipartBody.Part video_file) {
        // The part is passed through as is. It must already carry its own form name, file name and
        // body, because the interface method gives it no name.
        return apiService().uploadDynamicVideo(video_file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 关注用户
     *
     * @param toUserId
     */
    public static Observable<BaseRespBean> followUser(String toUserId) {
        return apiService().followUser(toUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 删除小视频
     *
     * @param video_id
     */
    public static Observable<BaseRespBean> deleteVideo(String video_id) {
        return apiService().deleteVideo(video_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取用户的小视频列表
     * 需要分页
     *
     * @param page
     * @param user_id
     */
    public static Observable<BaseNewRespBean<List<RecommendVideo>>> myVideoList(int page, String user_id) {
        // Both values go out as query parameters. A null user_id makes Retrofit leave that
        // parameter out of the URL.
        return apiService().myVideoList(page, user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes no arguments and returns the price options, each one as a PriceItemData.
     */
    public static Observable<BaseNewRespBean<List<GetSmallPriceRespBean.PriceItemData>>>priceList(){
        return apiService().priceList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 小视频支付
     *
     * @param videoId
     */
    public static Observable<BaseNewRespBean<GetSmallPayRespBean>> payVideo(int videoId) {
        return apiService().payVideo(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 分页获取短视频数据集合
     *
     * @param page
     */
    public static Observable<BaseNewRespBean<List<RecommendVideo>>> recommendVideoPage(int page) {
        // Sends the same request as recommendVideoList, to the same path with the same page
        // parameter. Only the page type differs: int here, long there.
        return apiService().recommendVideoPage(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Mirrors followUser: it sends the same to_user_id form field, posted to the cancel path
     * instead.
     */
    public static Observable<BaseRespBean> unfollowUser(String toUserId) {
        return apiService().unfollowUser(toUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 短视频取消点赞
     *
     * @param id
     */
    public static Observable<BaseRespBean> unpraiseVideo(int id) {
        return apiService().unpraiseVideo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发布动态
     * 上传图片
     *
     * @param imagePart
     */
    public static Observable<BaseRespBean> publishImages(List<MultipartBody.Part> imagePart) {
        // Every part in the list becomes one part of a single multipart request, so all images go
        // up in one call. Each part must carry its own name.
        return apiService().publishImages(imagePart)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 动态 动态详情
     *
     * @param id
     */
    public static Observable<GetUserDynamicDataRespBean> dynamicInfo(long id) {
        return apiService().dynamicInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发布视频动态
     *
     * @param media
     * @param descrive
     * @param synchro
     */
    public static Observable<BaseRespBean> publishDynamicVideo(String media, String descrive, int synchro) {
        // Only form fields are sent here. media is a string, not a file, so this call uploads no
        // file itself.
        return apiService().publishDynamicVideo(media, descrive, synchro)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 上传小视频
     *
     * @param video_file
     */
    public static Observable<BaseNewRespBean<GetVideoFileNameDataRespBean>> uploadSmallVideo(MultipartBody.Part video_file) {
        return apiService().uploadSmallVideo(video_file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发布视频
     *
     * @param title
     * @param video
     * @param price
     */
    public static Observable<BaseRespBean> publishVideo(String title, String video, String price) {
        // price is sent as text exactly as given, with no parsing or range check on this side.
        return apiService().publishVideo(title, video, price)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 动态取消点赞
     *
     * @param id
     */
    public static Observable<BaseNewRespBean> cancelPraiseDynamic(int id) {
        // The result type is the raw BaseNewRespBean with no type argument, unlike the
        // BaseRespBean of praiseDynamic. Any payload therefore comes back without a declared type.
        return apiService().cancelPraiseDynamic(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 删除动态
     *
     * @param dynamicId
     */
    public static Observable<BaseRespBean> deleteDynamic(String dynamicId) {
        return apiService().deleteDynamic(dynamicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
