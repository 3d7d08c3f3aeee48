/*
 * Adapter for the guard price options that highlights exactly one row, chosen by a stored position
 * rather than by any flag on the item. Each bind compares the row's adapter position with that
 * stored index. Changing the selection goes through setSelectedPosition, which redraws every row
 * so the old highlight is cleared.
 */
package com.zenrivio.agora.guard.child.guardknight;

import android.graphics.Color;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.JoinClubBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class GuardPriceMonthAdapter extends BaseQuickAdapter<JoinClubBean.Price_listEntity, BaseViewHolder> {

    /**
     * Starts at 0, so the first price is highlighted before the user taps anything.
     */
    private int selectedPosition = 0;

    public GuardPriceMonthAdapter() {
        super(R.layout.agora_item_guard_price_month);
    }

    @Override
    protected void convert(BaseViewHolder helper, JoinClubBean.Price_listEntity bean) {
        helper.setText(R.id.tv_guard_price_month, bean.getName());
        // The selected row gets the filled background with opaque white text. Every other row gets
        // the unselected background with dark grey text.
        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setBackgroundRes(R.id.ll_guard_price_month_bg, R.drawable.agora_guard_price_month_bg);
            helper.setTextColor(R.id.tv_guard_price_month, Color.parseColor("#FFFFFFFF"));
        } else {
            helper.setBackgroundRes(R.id.ll_guard_price_month_bg, R.drawable.agora_guard_price_month_bg_unselect);
            helper.setTextColor(R.id.tv_guard_price_month, Color.parseColor("#FF1E1E1E"));
        }
    }

    /**
     * notifyDataSetChanged rebinds all rows, not just the new one, so the previously selected row
     * returns to the unselected style.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
