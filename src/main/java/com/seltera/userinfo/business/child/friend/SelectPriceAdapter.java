/*
 * Renders price strings for SelectPriceActivity, adding the user unit, and shows a check mark on
 * the row equal to the activity's selectedPrice.
 */
package com.seltera.userinfo.business.child.friend;

import com.cymenia.ConfigStrings;
import com.mivomex.base.ui.AppConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltera.userinfo.R;

public class SelectPriceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private SelectPriceActivity activity;

    public SelectPriceAdapter(SelectPriceActivity activity) {
        super(R.layout.userinfo_item_price);
        this.activity = activity;
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // One item that matches a configured string gets configured text and no unit; every other
        // item is shown as the raw value followed by the unit.
        if (ConfigStrings.getString("").equals(item)) {
            helper.setText(R.id.tv_price,  ConfigStrings.getString(""));
        }else {
            helper.setText(R.id.tv_price, item + AppConfig.getInstance().getUserUnit());
        }
        // mark the currently selected price
        if (item.equals(activity.selectedPrice)){
            helper.setVisible(R.id.iv_select, true);
        }else {
            // The mark is hidden explicitly because views are recycled and may still show the mark
            // from an earlier row.
            helper.setVisible(R.id.iv_select, false);
        }
    }
}
