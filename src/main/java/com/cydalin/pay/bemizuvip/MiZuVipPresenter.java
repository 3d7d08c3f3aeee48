/*
 * Contract for loading rice info and requesting payment parameters, with results delivered through
 * MiZuVipView.
 */
package com.cydalin.pay.bemizuvip;

import com.mivomex.base.mvp.BasePresenter;

public interface MiZuVipPresenter extends BasePresenter {
    /**
     * 获取米粒信息
     */
    void loadRiceInfo();
    /**
     * 支付
     */
    void submitPay(String amount, int pay_method, String rid, String key, String system_version, String token, String cny, String returnurl);
}
