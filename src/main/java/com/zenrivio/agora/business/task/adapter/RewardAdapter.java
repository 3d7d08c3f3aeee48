/*
 * Binds each reward item into a list row: the icon is loaded from the item's image URL, the type
 * name, gift name and count become text, and the background marks one row as selected. The
 * highlighted row is whatever selectedPosition holds, and a change shows only when rows are
 * rebound.
 */
package com.zenrivio.agora.business.task.adapter;

import android.widget.ImageView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.RewardInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.ImageLoader;

import java.util.List;

public class RewardAdapter extends BaseQuickAdapter<RewardInfo.RewardItemInfo, BaseViewHolder> {
    /**
     * Adapter position of the highlighted row; it starts at 1, not 0, so the second position is
     * selected before anything changes it.
     */
    public int selectedPosition = 1;

    public RewardAdapter(List<RewardInfo.RewardItemInfo> list) {
        super(R.layout.agora_item_use_fan, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, RewardInfo.RewardItemInfo item) {
        ImageView imageView = helper.getView(R.id.iv_icon);
        ImageLoader.loadImage(mContext,item.getImages(),imageView);
        helper.setText(R.id.tv_status,item.getType_name());
        helper.setText(R.id.tv_name,item.getGift_name());
        helper.setText(R.id.tv_money,item.getNum()+"");
        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setBackgroundRes(R.id.item_bg,R.drawable.agora_item_use_bg);
        } else {
            helper.setBackgroundRes(R.id.item_bg,R.drawable.agora_bg_header_use_fan);
        }
    }

}
