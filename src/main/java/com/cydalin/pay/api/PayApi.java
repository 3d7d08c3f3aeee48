/*
 * Wraps each PayService call in an Observable that runs the request on RxJava's io scheduler and
 * delivers the result on the Android main thread, so UI code can subscribe and update views
 * directly. Every public method fetches the service through getService and then applies the same
 * two scheduler operators, passing its arguments through unchanged. Several methods hit one pay
 * index endpoint and differ only in the fixed scene number they send and the response type the
 * result is parsed into. Nothing is sent until a caller subscribes.
 */
package com.cydalin.pay.api;

import com.cydalin.pay.bean.ErCodeInfo;
import com.cydalin.pay.bean.GetFirstChargeListRespBean;
import com.cydalin.pay.bean.GetRechargeInfoRespBean;
import com.cydalin.pay.bean.GetVipDataRespBean;
import com.cydalin.pay.bean.PayInfoResp;
import com.cydalin.pay.bean.RiceInfoBean;
import com.cydalin.pay.bean.SignInfoBean;
import com.cydalin.pay.bean.SignRespBean;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.cymenia.ConfigStrings;
import com.eldania.network.ServiceManager;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class PayApi {

    /**
     * Sends scene 1 to the pay index and parses the reply as GetRechargeInfoRespBean.
     */
    public static Observable<BaseNewRespBean<GetRechargeInfoRespBean>> getRechargeInfo() {
        return getService().getRechargeIndex(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Each public method calls this anew; the class keeps no field holding the service.
     */
    private static PayService getService() {
        return ServiceManager.getInstance().getDefaultService(PayService.class);
    }

    /**
     * Same index endpoint as getRechargeInfo but with scene 3, parsed as RiceInfoBean.
     */
    public static Observable<BaseNewRespBean<RiceInfoBean>> getRiceInfo() {
        return getService().getRiceIndex(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Scene 4 on the index endpoint, parsed into the same GetFirstChargeListRespBean type that
     * getRechargePackage returns.
     */
    public static Observable<BaseNewRespBean<GetFirstChargeListRespBean>> getFirstChargeList() {
        return getService().getFirstChargeIndex(4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<ErCodeInfo>> getErCodeInfo(){
        return getService().getErCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * signByType1 and signByType2 differ only in the type form field, fixed at 1 and 2
     * respectively.
     */
    public static Observable<BaseNewRespBean<SignRespBean>> signByType1(int scene, int signId){
        return getService().sign(1, scene, signId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<SignRespBean>> signByType2(int scene, int signId){
        return getService().sign(2, scene, signId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<SignInfoBean>> getSignInfo(){
        return getService().getSignInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<PayInfoResp>> getPayInfo(String source, int scene, String origin, String orderId,
                                                                   String productId, String uid, String paymentType){
        return getService().getPayInfo(source, scene, origin, orderId, productId, ConfigStrings.getString(""), uid, paymentType,ConfigStrings.getString(""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<GetFirstChargeListRespBean>> getRechargePackage(int type){
        return getService().getRechargePackage(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Scene 2 on the index endpoint, parsed as GetVipDataRespBean.
     */
    public static Observable<BaseNewRespBean<GetVipDataRespBean>> getVipData() {
        return getService().getVipIndex(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Identical to the shorter overload except that the caller's anchorId is sent as the anchor_id
     * field.
     */
    public static Observable<BaseNewRespBean<PayInfoResp>> getPayInfo(String source, int scene, String origin, String orderId,
                                                                   String productId, String uid, String paymentType, String anchorId){
        return getService().getPayInfo(source, scene, origin, orderId, productId, ConfigStrings.getString(""), uid, paymentType,anchorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
