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

import mmmfffmfmmffm.mffmfmf.mmffffffmfmfm;

import mmmmmmfmmffmf.mfmmfmmmfmfm.mfmffmmfmmf;
import mmmmmmfmmffmf.mfmmfmmmfmfm.mmfmmfmfmmfmf;
import mmmmmmfmmffmf.mfmmfmmmfmfm.mmmfmfmfmfmfm_2;
import mmmmmmfmmffmf.mfmmfmmmfmfm.mmmfffmfmmffm_2;
import mmmmmmfmmffmf.mfmmfmmmfmfm.mmmfmmmffmmfm;
import mmmmmmfmmffmf.mfmmfmmmfmfm.mmmmmmfmmfmff_2;

public interface PayService {

    @mmmmmmfmmfmff_2("/v1/pay/index")
    mmffffffmfmfm<BaseNewRespBean<GetRechargeInfoRespBean>> getRechargeIndex(@mmmfmmmffmmfm("scene") int scene);

    @mmmmmmfmmfmff_2("/v1/pay/index")
    mmffffffmfmfm<BaseNewRespBean<RiceInfoBean>> getRiceIndex(@mmmfmmmffmmfm("scene") int scene);

    @mmmmmmfmmfmff_2("/v1/pay/index")
    mmffffffmfmfm<BaseNewRespBean<GetFirstChargeListRespBean>> getFirstChargeIndex(@mmmfmmmffmmfm("scene") int scene);

    //获取官方二维码
    @mmmmmmfmmfmff_2("/v1/pay/official-account")
    mmffffffmfmfm<BaseNewRespBean<ErCodeInfo>> getErCode();

    @mmmmmmfmmfmff_2("/v1/task/sign-info")
    mmffffffmfmfm<BaseNewRespBean<SignInfoBean>> getSignInfo();

    @mmfmmfmfmmfmf("v1/task/sign")
    @mmmfmfmfmfmfm_2
    mmffffffmfmfm<BaseNewRespBean<SignRespBean>> sign(@mmmfffmfmmffm_2("type") int type, @mmmfffmfmmffm_2("scene") int scene, @mmmfffmfmmffm_2("sign_id") int signId);

    //获取充值信息
    @mmfmmfmfmmfmf
    @mmmfmfmfmfmfm_2
    mmffffffmfmfm<BaseNewRespBean<PayInfoResp>> getPayInfo(@mfmffmmfmmf String source, @mmmfffmfmmffm_2("scene") int scene, @mmmfffmfmmffm_2("origin") String origin,
                                                     @mmmfffmfmmffm_2("origin_id") String orderId, @mmmfffmfmmffm_2("product_id") String productId,
                                                     @mmmfffmfmmffm_2("os") String os, @mmmfffmfmmffm_2("uid") String uid,
                                                     @mmmfffmfmmffm_2("payment_type") String paymentType, @mmmfffmfmmffm_2("anchor_id") String anchorId);


    @mmmmmmfmmfmff_2("/v1/pay/recharge-package")
    mmffffffmfmfm<BaseNewRespBean<GetFirstChargeListRespBean>> getRechargePackage(@mmmfmmmffmmfm("pack") int type);

    @mmmmmmfmmfmff_2("/v1/pay/index")
    mmffffffmfmfm<BaseNewRespBean<GetVipDataRespBean>> getVipIndex(@mmmfmmmffmmfm("scene") int scene);
}
