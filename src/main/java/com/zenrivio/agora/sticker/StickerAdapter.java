/*
 * Binds sticker choices (image, price followed by the user's currency unit, and name) into rows
 * and highlights one selected row, whose position the owning dialog sets and reads back.
 */
package com.zenrivio.agora.sticker;

import android.widget.ImageView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.StickerSelectBean;
import com.mivomex.base.ui.AppConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.ImageLoader;

public class StickerAdapter extends BaseQuickAdapter<StickerSelectBean, BaseViewHolder> {

    /**
     * -1 matches no adapter position, so no row is highlighted until a position is set.
     */
    private int selectedPosition = -1;

    public StickerAdapter() {
        super(R.layout.agora_item_sticker);
    }

    @Override
    protected void convert(BaseViewHolder helper, StickerSelectBean item) {
        ImageLoader.loadImage(mContext, item.getImages(), (ImageView) helper.getView(R.id.iv_sticker_icon));
        helper.setText(R.id.tv_sticker_price, item.getPrice() + AppConfig.getInstance().getUserUnit());
        helper.setText(R.id.tv_sticker_name, item.getName());

        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setBackgroundRes(R.id.rl_sticker_bg, R.drawable.agora_sticker_bg);
        } else {
            helper.setBackgroundRes(R.id.rl_sticker_bg, R.drawable.agora_sticker_unselect_bg);
        }

        // Registers the background as a child-click target so taps on a row reach the adapter's
        // OnItemChildClickListener.
        helper.addOnClickListener(R.id.rl_sticker_bg);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every row so the old highlight clears and the new one appears.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
