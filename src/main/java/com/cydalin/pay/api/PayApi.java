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

import mmmfffmfmmffm.mffmfmf.mmffffffmfmfm;
import mmmfffmfmmffm.mffmfmf.mfmmffmffmmmm.mffmfmfmfffff_2;
import mmmfffmfmmffm.mffmfmf.mfmmmmmmfmff.mffmfmfmfffff.mffmfmf_2;

public class PayApi {

    public static mmffffffmfmfm<BaseNewRespBean<GetRechargeInfoRespBean>> getRechargeInfo() {
        return getService().getRechargeIndex(1)
                .mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff())
                .mffmfmf(mffmfmf_2.mffmfmf());
    }

    private static PayService getService() {
        return ServiceManager.getInstance().getDefaultService(PayService.class);
    }

    public static mmffffffmfmfm<BaseNewRespBean<RiceInfoBean>> getRiceInfo() {
        return getService().getRiceIndex(3)
                .mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff())
                .mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean<GetFirstChargeListRespBean>> getFirstChargeList() {
        return getService().getFirstChargeIndex(4)
                .mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff())
                .mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean<ErCodeInfo>> getErCodeInfo(){
        return getService().getErCode()
                .mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff())
                .mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean<SignRespBean>> signByType1(int scene, int signId){
        return getService().sign(1, scene, signId)
                .mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff())
                .mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean<SignRespBean>> signByType2(int scene, int signId){
        return getService().sign(2, scene, signId)
                .mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff())
                .mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean<SignInfoBean>> getSignInfo(){
        return getService().getSignInfo()
                .mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff())
                .mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean<PayInfoResp>> getPayInfo(String source, int scene, String origin, String orderId,
                                                                   String productId, String uid, String paymentType){
        return getService().getPayInfo(source, scene, origin, orderId, productId, ConfigStrings.getString(""), uid, paymentType,ConfigStrings.getString(""))
                .mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff())
                .mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean<GetFirstChargeListRespBean>> getRechargePackage(int type){
        return getService().getRechargePackage(type)
                .mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff())
                .mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean<GetVipDataRespBean>> getVipData() {
        return getService().getVipIndex(2)
                .mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff())
                .mffmfmf(mffmfmf_2.mffmfmf());
    }

    public static mmffffffmfmfm<BaseNewRespBean<PayInfoResp>> getPayInfo(String source, int scene, String origin, String orderId,
                                                                   String productId, String uid, String paymentType, String anchorId){
        return getService().getPayInfo(source, scene, origin, orderId, productId, ConfigStrings.getString(""), uid, paymentType,anchorId)
                .mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff())
                .mffmfmf(mffmfmf_2.mffmfmf());
    }
}
