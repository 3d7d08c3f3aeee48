/*
 * Declares the pay and sign HTTP calls as Retrofit methods that return RxJava Observables of
 * BaseNewRespBean. Four methods share GET /v1/pay/index and differ only in the response type
 * Retrofit parses into, so the scene value PayApi passes has to match the type of the method it
 * calls. Sign and pay-info requests are form-encoded POSTs, and the pay-info call takes its target
 * URL from the caller.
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

import io.reactivex.Observable;

import retrofit2.http.Url;
import retrofit2.http.POST;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.Query;
import retrofit2.http.GET;

public interface PayService {

    /**
     * scene goes out as a query parameter; getRiceIndex, getFirstChargeIndex and getVipIndex reuse
     * this path with other response types.
     */
    @GET("/v1/pay/index")
    Observable<BaseNewRespBean<GetRechargeInfoRespBean>> getRechargeIndex(@Query("scene") int scene);

    @GET("/v1/pay/index")
    Observable<BaseNewRespBean<RiceInfoBean>> getRiceIndex(@Query("scene") int scene);

    @GET("/v1/pay/index")
    Observable<BaseNewRespBean<GetFirstChargeListRespBean>> getFirstChargeIndex(@Query("scene") int scene);

    //获取官方二维码
    @GET("/v1/pay/official-account")
    Observable<BaseNewRespBean<ErCodeInfo>> getErCode();

    @GET("/v1/task/sign-info")
    Observable<BaseNewRespBean<SignInfoBean>> getSignInfo();

    @POST("v1/task/sign")
    @FormUrlEncoded
    Observable<BaseNewRespBean<SignRespBean>> sign(@Field("type") int type, @Field("scene") int scene, @Field("sign_id") int signId);

    //获取充值信息
    @POST
    @FormUrlEncoded
    Observable<BaseNewRespBean<PayInfoResp>> getPayInfo(@Url String source, @Field("scene") int scene, @Field("origin") String origin,
                                                     @Field("origin_id") String orderId, @Field("product_id") String productId,
                                                     @Field("os") String os, @Field("uid") String uid,
                                                     @Field("payment_type") String paymentType, @Field("anchor_id") String anchorId);


    /**
     * The caller's type value is sent as the pack query parameter.
     */
    @GET("/v1/pay/recharge-package")
    Observable<BaseNewRespBean<GetFirstChargeListRespBean>> getRechargePackage(@Query("pack") int type);

    @GET("/v1/pay/index")
    Observable<BaseNewRespBean<GetVipDataRespBean>> getVipIndex(@Query("scene") int scene);
}
