/*
 * Binds each TrumpetBean to one row of the trumpet picker list by showing an icon and the item's
 * name. The icon comes from a bundled resource or a remote URL, depending on the name.
 */
package com.zenrivio.agora.ui.trumpet;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.TrumpetBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.ImageLoader;

public class TrumpetAdapter extends BaseQuickAdapter<TrumpetBean, BaseViewHolder> {

    public TrumpetAdapter( ) {
        super(R.layout.agora_layout_select_trumpet_pop_window_list_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, TrumpetBean item) {
        // Only the entry named exactly 普通发言 gets the bundled mipmap icon; any other entry loads
        // getImg_url() remotely. Because equals is called on the literal, a null name is safe and
        // takes the remote branch.
        if ("普通发言".equals(item.getName())) {
            ImageLoader.loadResourceImage(mContext, R.mipmap.agora_ic_trumpet_normal, helper.getView(R.id.iv_trumpet));
        } else {
            ImageLoader.loadImage(mContext, item.getImg_url(), helper.getView(R.id.iv_trumpet));
        }
        helper.setText(R.id.tv_trumpet, item.getName());
    }
}
