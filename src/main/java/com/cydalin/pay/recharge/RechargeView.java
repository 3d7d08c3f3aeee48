/*
 * Callbacks that RechargePresenter uses to hand the recharge options and the pay information to
 * the screen.
 */
package com.cydalin.pay.recharge;

import com.mivomex.base.mvp.BaseView;
import com.cydalin.pay.bean.GetRechargeInfoRespBean;
import com.cydalin.pay.bean.PayInfoResp;

public interface RechargeView  extends BaseView {
    /**
     * 获取充值信息
     */
    void showRechargeInfo(GetRechargeInfoRespBean data);


    /**
     * 获取支付信息
     */
    void showPayInfo(PayInfoResp data);
}
