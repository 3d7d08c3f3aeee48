package com.zenrivio.agora.ui.liveroom.adapter;

import android.widget.ImageView;

import com.zenrivio.agora.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.ImageLoader;
import com.zalvotix.usermanager.model.MedalBean;

/**
 * Medals of a user: the icon (grey while not gained) and the name; on one's own medals the
 * requirement text too.
 */
public class MedalAdapter extends BaseQuickAdapter<MedalBean, BaseViewHolder> {

    private final boolean isSelf;

    public MedalAdapter(boolean isSelf) {
        super(R.layout.agora_item_medal);
        this.isSelf = isSelf;
    }

    @Override
    protected void convert(BaseViewHolder helper, MedalBean item) {
        ImageLoader.loadImage(mContext, item.getIs_get() == 1 ? item.getIcon() : item.getIcon_gray(),
                (ImageView) helper.getView(R.id.iv_medal_icon));
        helper.setText(R.id.tv_medal_name, item.getName());
        helper.setText(R.id.tv_medal_remark, isSelf ? item.getComplete_text() : "");
    }
}
