/*
 * Binds each bag entry of a first-charge response to one row of the luck-recharge package list,
 * loading the cover image into the picture view and writing the count, title and type tag into
 * their text views.
 */
package com.cydalin.pay.luckrecharge;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydalin.pay.R;
import com.cydalin.pay.bean.GetFirstChargeListRespBean;
import com.sollanor.tool.ImageLoader;

import java.util.List;

public class LuckPackageAdapter extends BaseQuickAdapter<GetFirstChargeListRespBean.BagInfo, BaseViewHolder> {
    public LuckPackageAdapter(List<GetFirstChargeListRespBean.BagInfo> data) {
        // Every row inflates the same item layout, and the list passed in becomes the adapter's
        // data.
        super(R.layout.pay_item_luck_user_recharge,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetFirstChargeListRespBean.BagInfo item) {
        ImageLoader.loadImage(mContext,item.getCover(),helper.getView(R.id.iv_gift_pic));
        helper.setText(R.id.tv_num,item.getNum());
        helper.setText(R.id.tv_title,item.getTitle());
        helper.setText(R.id.tv_type_tag,item.getType_tag());
    }


}
