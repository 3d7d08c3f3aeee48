/*
 * Binds each right of the selected tier to a grid cell showing its name and icon. The fragment
 * replaces this adapter's data whenever the selected tier changes.
 */
package com.zenrivio.agora.guard.child.guardknight;

import android.widget.ImageView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.JoinClubBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.ImageLoader;

public class GuardPowerAdapter extends BaseQuickAdapter<JoinClubBean.Right_listEntity, BaseViewHolder> {

    public GuardPowerAdapter() {
        super(R.layout.agora_item_guard_power_icon);
    }

    @Override
    protected void convert(BaseViewHolder helper, JoinClubBean.Right_listEntity item) {
        helper.setText(R.id.iv_power_name, item.getRight_name());
        ImageLoader.loadImage(mContext, item.getIcon_url(), (ImageView) helper.getView(R.id.iv_power_image));
    }
}
