/*
 * Binds each MagicCardBean in the reward list to a row showing its remote icon, its title and its
 * quantity.
 */
package com.zenrivio.agora.ui.welfare;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.MagicCardBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.ImageLoader;

import java.util.List;

public class RewardAdapter extends BaseQuickAdapter<MagicCardBean, BaseViewHolder> {

    public RewardAdapter(List<MagicCardBean> data) {
        super(R.layout.agora_item_welfare_rewards, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MagicCardBean item) {
        ImageLoader.loadImage(mContext, item.getImage(), helper.getView(R.id.iv_rewards_icon));
        helper.setText(R.id.tv_rewards_title, item.getTitle());
        // The quantity is prefixed with "x"; for example, a num of 3 is shown as "x3".
        helper.setText(R.id.tv_rewards_number, "x" + item.getNum());
    }
}
