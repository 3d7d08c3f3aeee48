/*
 * Renders a list of tab labels and highlights the one at selectedPosition with the selected
 * background and an optional configured text colour. setSelectedPosition stores the index and
 * redraws every row, so at most one row matches and shows as selected.
 */
package com.cydalin.pay.welfare.levelwelfare;

import android.graphics.Color;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydalin.pay.R;

import java.util.List;

public class LevelTabAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Starts at 0, so the first tab is highlighted until setSelectedPosition is called; the value
     * is not range-checked.
     */
    private int selectedPosition = 0;

    public LevelTabAdapter(List<String> data) {
        super(R.layout.pay_item_level_card_tab, data);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // A full refresh is needed because both the old and the new selected rows must rebind.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_tab_name, item);

        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setBackgroundRes(R.id.tv_tab_name, R.drawable.pay_rect_corner_level_tab_selected);
            // The text colour is applied only when the configured string is non-empty; otherwise
            // the colour is left unchanged. The same holds in the unselected branch.
            if (!TextUtils.isEmpty(ConfigStrings.getString(""))) helper.setTextColor(R.id.tv_tab_name, Color.parseColor(ConfigStrings.getString("")));

        } else {
            helper.setBackgroundRes(R.id.tv_tab_name, R.drawable.pay_rect_corner_level_tab_defult);
            if (!TextUtils.isEmpty(ConfigStrings.getString(""))) helper.setTextColor(R.id.tv_tab_name, Color.parseColor(ConfigStrings.getString("")));
        }
    }
}
