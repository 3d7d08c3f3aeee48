/*
 * Binds each LevelCardBean into a pay_item_level_gift_card row. It sets the card name, a
 * claim-button label chosen by get_status, and a remark built around the card level. The button is
 * registered for child clicks so the host receives the taps.
 */
package com.cydalin.pay.welfare.levelwelfare;

import com.cymenia.ConfigStrings;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydalin.pay.R;
import com.cydalin.pay.bean.LevelCardBean;

import java.util.List;

public class LevelGiftCardAdapter extends BaseQuickAdapter<LevelCardBean, BaseViewHolder> {
    public LevelGiftCardAdapter(List<LevelCardBean> data) {
        super(R.layout.pay_item_level_gift_card, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, LevelCardBean item) {

        helper.setText(R.id.tv_card_name, item.getName());
        // Only statuses 1, 2 and 3 set a label; any other value sets no text, so the row keeps
        // whatever label its view already had.
        switch (item.getGet_status()) {
            case 1:
                helper.setText(R.id.tv_get_button, ConfigStrings.getString(""));
                break;
            case 2:
                helper.setText(R.id.tv_get_button, ConfigStrings.getString(""));
                break;
            case 3:
                helper.setText(R.id.tv_get_button, ConfigStrings.getString(""));
                break;
        }

        // The remark is a configured prefix, then the level number, then a configured suffix; for
        // level 5 that is prefix + "5" + suffix.
        helper.setText(R.id.tv_card_remark, ConfigStrings.getString("") + item.getLevel() + ConfigStrings.getString(""));

        // Taps on the button reach the adapter's item-child click listener rather than the row's
        // item click.
        helper.addOnClickListener(R.id.tv_get_button);
    }
}
