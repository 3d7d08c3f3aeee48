/*
 * Binds one reward entry of a recharge task into a gift row: it sets the count, title and type tag
 * as text and loads the icon into the row's image view. RechargeTaskAdapter creates one of these
 * adapters for each task row.
 */
package com.cydalin.pay.welfare.rechargereward;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydalin.pay.R;
import com.cydalin.pay.bean.RechargeTask;
import com.sollanor.tool.ImageLoader;

import java.util.List;

public class RechargeGiftAdapter extends BaseQuickAdapter<RechargeTask.RewardEntity, BaseViewHolder> {

    public RechargeGiftAdapter(List<RechargeTask.RewardEntity> data) {
        super(R.layout.pay_item_recharge_task_gift, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, RechargeTask.RewardEntity item) {

        helper.setText(R.id.tv_gift_num, item.getNum() );
        helper.setText(R.id.gift_name, item.getTitle() );
        // The icon is loaded through ImageLoader with the adapter's context, not set on the view
        // directly.
        ImageLoader.loadImage(mContext, item.getIcon(), (ImageView) helper.getView(R.id.gift_img));
        helper.setText(R.id.tv_type_tag, item.getType_tag() );
    }


}
