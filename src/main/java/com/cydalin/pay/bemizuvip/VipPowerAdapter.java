/*
 * Binds each VipPowerBean to a row, setting its name as text and passing getSource as the drawable
 * resource id of the image; rows keep no selection state.
 */
package com.cydalin.pay.bemizuvip;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydalin.pay.R;
import com.cydalin.pay.bean.VipPowerBean;

public class VipPowerAdapter extends BaseQuickAdapter<VipPowerBean, BaseViewHolder> {

    public VipPowerAdapter() {
        super(R.layout.pay_item_vip_power);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipPowerBean item) {

        helper.setText(R.id.item_power_name, item.getName());
        helper.setImageResource(R.id.item_power_img, item.getSource());
    }
}
