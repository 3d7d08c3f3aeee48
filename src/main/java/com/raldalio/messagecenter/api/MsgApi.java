/*
 * Wraps each message center endpoint in a static method. Each method builds the service from
 * ServiceManager, calls the endpoint with its arguments and passes the observable through on().
 * Responses stay wrapped in BaseNewRespBean, so callers read the result out of the wrapper
 * themselves.
 */
package com.raldalio.messagecenter.api;

import com.eldania.network.ServiceManager;
import com.raldalio.messagecenter.bean.GetGentryListRespBean;
import com.raldalio.messagecenter.bean.GetNearbyListRespBean;
import com.raldalio.messagecenter.bean.LiveRoomBannerBean;
import com.raldalio.messagecenter.bean.MsgEmptyBean;
import com.raldalio.messagecenter.bean.OneGiftData;
import com.raldalio.messagecenter.bean.PayPrivatePhoto;
import com.raldalio.messagecenter.bean.PayPrivateVideo;
import com.raldalio.messagecenter.bean.PrivatePhotoPriceData;
import com.raldalio.messagecenter.bean.PrivateVideoPriceData;
import com.raldalio.messagecenter.bean.SayHellow;
import com.raldalio.messagecenter.bean.SecretResult;
import com.raldalio.messagecenter.bean.resp.GiftListResp;
import com.raldalio.messagecenter.bean.resp.SendGiftResp;
import com.zalvotix.usermanager.model.BaseNewRespBean;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Static entry points of the message center's endpoints; each one subscribes on io and observes on the main thread.
 */
public class MsgApi {

    private static MsgApiService createService() {
        return ServiceManager.getInstance().getDefaultService(MsgApiService.class);
    }

    /**
     * Only attaches schedulers and does not subscribe, so nothing is sent until the caller
     * subscribes; subscribeOn keeps the work off the main thread, and observeOn lets the
     * subscriber update views.
     */
    private static <T> Observable<T> on(Observable<T> call) {
        return call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * page is passed to the endpoint unchanged; the next two list calls take a page number the
     * same way.
     */
    public static Observable<BaseNewRespBean<List<GetGentryListRespBean.GentryData>>> getGentryList(long page) {
        return on(createService().getGentryList(page));
    }

    public static Observable<BaseNewRespBean<GetNearbyListRespBean>> getNearbyList(long page) {
        return on(createService().getNearbyList(page));
    }

    public static Observable<BaseNewRespBean<SecretResult>> getSecretList(long page) {
        return on(createService().getSecretList(page));
    }

    /**
     * Typed with Void, so no result bean is expected from this call.
     */
    public static Observable<BaseNewRespBean<Void>> setRemark(String uid, String remark) {
        return on(createService().setRemark(uid, remark));
    }

    public static Observable<BaseNewRespBean<SayHellow>> fastSayHello() {
        return on(createService().fastSayHello());
    }

    public static Observable<BaseNewRespBean<PrivatePhotoPriceData>> getPrivatePhotoPrice() {
        return on(createService().getPrivatePhotoPrice());
    }

    public static Observable<BaseNewRespBean<PrivateVideoPriceData>> getPrivateVideoPrice() {
        return on(createService().getPrivateVideoPrice());
    }

    /**
     * Price and accid are passed as strings, exactly as given; this call and its video variant
     * differ only in the endpoint they use.
     */
    public static Observable<BaseNewRespBean<PayPrivatePhoto>> payPrivatePhotoPrice(String price, String accid) {
        return on(createService().payPrivatePhotoPrice(price, accid));
    }

    public static Observable<BaseNewRespBean<PayPrivateVideo>> payPrivateVideoPrice(String price, String accid) {
        return on(createService().payPrivateVideoPrice(price, accid));
    }

    /**
     * @param type 1 the chat's gifts, 2 the live room's
     */
    public static Observable<BaseNewRespBean<GiftListResp>> getGiftInfoList(int type) {
        return on(createService().getGiftInfoList(type));
    }

    /**
     * Asks for one gift by id and count; both are ints here, while postSendGift takes the count as
     * a string.
     */
    public static Observable<BaseNewRespBean<OneGiftData>> getGiftInfo(int giftId, int giftNum) {
        return on(createService().getGiftInfo(giftId, giftNum));
    }

    /**
     * @param sendType 0 a gift bought now, 1 one from the bag
     */
    public static Observable<BaseNewRespBean<SendGiftResp>> postSendGift(int sendType, int giftId, String accid, String giftNum, boolean isLive) {
        // isLive becomes 1 or 0 for the service, the only argument this class converts.
        return on(createService().postSendGift(sendType, giftId, accid, giftNum, isLive ? 1 : 0));
    }

    /**
     * Uses the raw BaseNewRespBean type, so the response has no typed body.
     */
    public static Observable<BaseNewRespBean> postRequestGift(int giftId, String accid, String giftNum) {
        return on(createService().postRequestGift(giftId, accid, giftNum));
    }

    /**
     * @param type 1 video, 2 voice
     */
    public static Observable<BaseNewRespBean<Void>> sendInviteAVChatMsg(int type, String userId) {
        return on(createService().sendInviteAVChatMsg(type, userId));
    }

    /**
     * @param status 1 on, 2 off
     */
    public static Observable<BaseNewRespBean<MsgEmptyBean>> switchAutoCall(int status) {
        return on(createService().switchAutoCall(status));
    }

    public static Observable<BaseNewRespBean<LiveRoomBannerBean>> getBanner() {
        return on(createService().getBanner());
    }
}
