/*
 * Callbacks VipPresenter invokes once a request succeeds, always after hiding the loading view.
 */
package com.cydalin.pay.bevip;

import com.mivomex.base.mvp.BaseView;
import com.cydalin.pay.bean.GetVipDataRespBean;
import com.cydalin.pay.bean.PayInfoResp;

public interface VipView extends BaseView {

    /**
     * 显示VIP套餐数据
     */
    void showVipData(GetVipDataRespBean getVipDataRespBean);

    /**
     * 显示充值信息
     */
    void showPayInfo(PayInfoResp payInfoResp);


}
