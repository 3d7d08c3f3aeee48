/*
 * Grid adapter for one club's privileges, showing each entry's name and an icon loaded from its
 * URL.
 */
package com.zenrivio.agora.guard.child.lovefans;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.JoinClubBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.ImageLoader;

public class PowerIconAdapter extends BaseQuickAdapter<JoinClubBean.Right_listEntity, BaseViewHolder> {

    private Fragment fragment;

    /**
     * The hosting fragment is kept so that each icon load goes through loadImageForFragment with
     * that fragment.
     */
    public PowerIconAdapter(Fragment fragment) {
        super(R.layout.agora_item_fans_power_icon);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, JoinClubBean.Right_listEntity item) {
        helper.setText(R.id.iv_power_name, item.getRight_name());
        ImageLoader.loadImageForFragment(fragment, item.getIcon_url(), (ImageView) helper.getView(R.id.iv_power_image));
    }
}
