/*
 * Binds one gift bag entry into a gift item row, filling in its count, title, cover image and type
 * tag.
 */
package com.cydalin.pay.discountpack;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydalin.pay.R;
import com.cydalin.pay.bean.GetFirstChargeListRespBean;
import com.sollanor.tool.ImageLoader;

import java.util.List;

public class RechargeGiftAdapter extends BaseQuickAdapter<GetFirstChargeListRespBean.BagInfo,BaseViewHolder> {
    public RechargeGiftAdapter(List<GetFirstChargeListRespBean.BagInfo> list) {
        super(R.layout.pay_item_recharge_task_gift, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetFirstChargeListRespBean.BagInfo item) {
        // Appending "" turns the count into a String, so setText receives text rather than a
        // number.
        helper.setText(R.id.tv_gift_num,item.getData_num() + "");
        helper.setText(R.id.gift_name,item.getTitle());
        // Loads the cover from the bag's cover value into the row's image, using the adapter's
        // context.
        ImageLoader.loadImage(mContext,item.getCover(),(ImageView) helper.getView(R.id.gift_img));
        helper.setText(R.id.tv_type_tag,item.getType_tag());
    }
}
