/*
 * Binds each recharge option to a row showing its gold amount, its pay amount, an optional bonus
 * line and an optional tag. It also sets a selected state on the row that matches the single
 * stored position.
 */
package com.cydalin.pay.recharge;

import android.content.Context;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.mivomex.base.ui.AppConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydalin.pay.R;
import com.cydalin.pay.bean.GetRechargeInfoRespBean;

import java.util.List;

public class RechargeAdapter extends BaseQuickAdapter<GetRechargeInfoRespBean.RechargeAmountData,
        BaseViewHolder> {


    /**
     * -1 matches no adapter position, so no row is highlighted until setSelectedPosition is
     * called.
     */
    private int selectedPosition = -1;

    public RechargeAdapter(Context context, List<GetRechargeInfoRespBean.RechargeAmountData> data) {
        super(R.layout.pay_item_recharge_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetRechargeInfoRespBean.RechargeAmountData item) {
        helper.setText(R.id.tv_text, AppConfig.getInstance().getString2(R.string.basebiz_app_user_unit));
        // Bonus text appears only for a positive bonus; zero or a negative value hides it.
        if (item.getGive_gold() > 0) {
            helper.setVisible(R.id.recharge_give_prize, true);
            helper.setText(R.id.recharge_give_prize, ConfigStrings.getString("") + item.getGive_gold()+AppConfig.getInstance().getUserUnit());
        } else {
            helper.setVisible(R.id.recharge_give_prize, false);

        }
        helper.setText(R.id.rmb_num, String.valueOf(item.getRecharge_gold()));
        helper.setText(R.id.recharge_prize, item.getPay_amount() + ConfigStrings.getString(""));

        // A null or empty flag text hides the tag view.
        if (TextUtils.isEmpty(item.getFlag_text())) {
            helper.setVisible(R.id.iv_tag, false);
        } else {
            helper.setVisible(R.id.iv_tag, true);
            helper.setText(R.id.iv_tag,item.getFlag_text());
        }
        // Each bind compares the row's current adapter position with the stored one, e.g.
        // selectedPosition 2 highlights only the third row.
        helper.getView(R.id.fl_recharge).setSelected(selectedPosition == helper.getAdapterPosition());
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinds every row so the row that was highlighted before also loses its selected state.
        notifyDataSetChanged();
    }

}
