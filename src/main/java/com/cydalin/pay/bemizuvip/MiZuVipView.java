/*
 * Callbacks the presenter uses to hand fetched rice info and payment parameters to the screen.
 */
package com.cydalin.pay.bemizuvip;

import com.mivomex.base.mvp.BaseView;
import com.cydalin.pay.bean.PayInfoResp;
import com.cydalin.pay.bean.RiceInfoBean;

public interface MiZuVipView extends BaseView {
    /**
     * 显示加米粒信息
     */
    void showRiceInfo(RiceInfoBean riceInfoBean);

    /**
     * 显示支付参数返回
     */
    void showPayInfo(PayInfoResp payInfoResp);
}
