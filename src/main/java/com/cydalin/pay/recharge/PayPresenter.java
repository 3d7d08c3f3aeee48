package com.cydalin.pay.recharge;

import com.mivomex.base.mvp.BasePresenter;

/**
 * 充值支付
 */
public interface PayPresenter extends BasePresenter {
    /**
     * 加载充值信息
     */
    void loadRechargeInfo();

    /**
     * 支付
     */
    void pay(String goodsId, int orderType, String openId, String wtyOrderType, String bank, String companyName, String taxNo);
}
