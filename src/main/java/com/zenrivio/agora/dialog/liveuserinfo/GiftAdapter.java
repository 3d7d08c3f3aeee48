/*
 * Binds each MedalInfo to the smaller R.layout.agora_item_media cell, showing only the icon and
 * name, with the shadow overlay shown or hidden on every cell according to the constructor flag.
 */
package com.zenrivio.agora.dialog.liveuserinfo;

import android.widget.ImageView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.MedalInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.ImageLoader;

/**
 * @Description 单个礼物adapter
 */

public class GiftAdapter extends BaseQuickAdapter<MedalInfo, BaseViewHolder> {

    private boolean showShadow;

    public GiftAdapter(boolean showShadow) {
        super(R.layout.agora_item_media);
        this.showShadow = showShadow;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MedalInfo bigGiftBean) {
        ImageView imageView = baseViewHolder.getView(R.id.iv_media_icon);
        ImageLoader.loadImage(mContext, bigGiftBean.getGift_icon(), imageView);
        baseViewHolder.setText(R.id.tv_name, bigGiftBean.getGift_name());
        // Applied on every bind, not once, so a recycled cell always matches the adapter's flag.
        baseViewHolder.setVisible(R.id.v_shadow, showShadow);
    }
}
