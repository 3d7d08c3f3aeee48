/*
 * Binds each MedalInfo to an R.layout.agora_item_media_big grid cell, filling in the icon, name
 * and price, plus an avatar that appears only when the item has one. A shadow overlay is shown or
 * hidden the same way on every cell, according to the flag passed to the constructor.
 */
package com.zenrivio.agora.dialog.liveuserinfo;

import android.text.TextUtils;
import android.widget.ImageView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.MedalInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.ImageLoader;

/**
 * @Description 大礼物adapter
 */

public class BigGiftAdapter extends BaseQuickAdapter<MedalInfo, BaseViewHolder> {
    /**
     * Set once in the constructor and applied to every bound cell; with no setter, a different
     * shadow setting needs a new adapter.
     */
    private boolean showShadow = false;
    public BigGiftAdapter(boolean showShadow) {
        super(R.layout.agora_item_media_big);
        this.showShadow = showShadow;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MedalInfo bigGiftBean) {
        ImageView imageView = baseViewHolder.getView(R.id.iv_media_icon);
        ImageLoader.loadImage(mContext, bigGiftBean.getGift_icon(), imageView);
        baseViewHolder.setText(R.id.tv_name, bigGiftBean.getGift_name());
        baseViewHolder.setText(R.id.tv_price, bigGiftBean.getGift_price());

        // An empty or null avatar string hides the avatar view. The else branch makes it visible
        // again because a recycled holder may still be hidden from an earlier item.
        if(TextUtils.isEmpty(bigGiftBean.getUser_avatar())){
            baseViewHolder.setVisible(R.id.iv_avatar, false);
        }else {
            baseViewHolder.setVisible(R.id.iv_avatar, true);
            ImageView ivIcon = baseViewHolder.getView(R.id.iv_avatar);
            ImageLoader.loadImage(mContext,bigGiftBean.getUser_avatar(),ivIcon);
        }
        baseViewHolder.setVisible(R.id.v_shadow, showShadow);
    }
}
