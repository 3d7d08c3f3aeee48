/*
 * Binds one reward entry per item of a horizontal row: the count, title and type tag as text, and
 * the icon loaded from the entity's icon value through ImageLoader.
 */
package com.zenrivio.agora.business.rechargetask.adapter;

import android.widget.ImageView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.RechargeTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.ImageLoader;

import java.util.List;

public class RechargeGiftAdapter extends BaseQuickAdapter<RechargeTask.RewardEntity, BaseViewHolder> {
    public RechargeGiftAdapter(List<RechargeTask.RewardEntity> data) {
        // RechargeTaskAdapter creates one instance per task row on each bind, fed with that task's
        // reward list.
        super(R.layout.agora_item_recharge_task_gift, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeTask.RewardEntity item) {
        helper.setText(R.id.tv_gift_num, item.getNum());
        helper.setText(R.id.gift_name, item.getTitle());
        ImageLoader.loadImage(mContext, item.getIcon(), (ImageView) helper.getView(R.id.gift_img));
        helper.setText(R.id.tv_type_tag, item.getType_tag());

    }
}
