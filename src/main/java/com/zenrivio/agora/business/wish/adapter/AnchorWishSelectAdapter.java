/*
 * Binds AnchorWishSelectInfo rows with a name, an optional coin value and a selected or unselected
 * mark. The mark is read from each item's isSelect, so callers change the selection in the data
 * and then notify the adapter; selectType, set by the caller, decides whether coins appear. Starts
 * with no data.
 */
package com.zenrivio.agora.business.wish.adapter;

import android.text.TextUtils;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.AnchorWishSelectInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Rows of a wish option list: the name, the prize value for prize lists (type 1), and a mark on
 * the selected row.
 */
public class AnchorWishSelectAdapter extends BaseQuickAdapter<AnchorWishSelectInfo, BaseViewHolder> {

    /**
     * 0 until setSelectType is called; any value other than 1 hides the coin line.
     */
    private int selectType;

    public AnchorWishSelectAdapter() {
        super(R.layout.agora_item_wish_select, null);
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    @Override
    protected void convert(BaseViewHolder helper, AnchorWishSelectInfo item) {
        helper.setText(R.id.tv_name, item.getName());
        // For example type 1 with coin "100" shows "100金币"; an empty coin or another type hides
        // the line, so recycled rows never keep old coin text.
        boolean showCoin = selectType == 1 && !TextUtils.isEmpty(item.getCoin());
        helper.setGone(R.id.tv_coin, showCoin);
        if (showCoin) {
            helper.setText(R.id.tv_coin, item.getCoin() + "金币");
        }
        helper.setImageResource(R.id.iv_select, item.isSelect() ? R.drawable.agora_wish_selected : R.drawable.agora_wish_unselected);
    }
}
