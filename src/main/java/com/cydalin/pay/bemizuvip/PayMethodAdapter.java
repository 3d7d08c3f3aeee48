/*
 * Binds a list of payment options into rows and keeps one selected row by position. Each bind
 * compares the row's adapter position with selectedPosition to pick the checked or normal
 * background and the check mark. Only rows that are not selected show the struck-through original
 * price and the saving. Calling setSelectedPosition rebinds every row, so the old and the new
 * selection both redraw.
 */
package com.cydalin.pay.bemizuvip;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cymenia.ConfigStrings;
import com.cydalin.pay.R;
import com.cydalin.pay.bean.RiceInfoBean;

public class PayMethodAdapter extends BaseQuickAdapter<RiceInfoBean.Payment, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is drawn as selected until setSelectedPosition is called.
     */
    private int selectedPosition;

    public PayMethodAdapter() {
        super(R.layout.pay_item_mizu);
    }

    @Override
    protected void convert(BaseViewHolder helper, RiceInfoBean.Payment item) {

        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setBackgroundRes(R.id.fl_pay_layout, R.drawable.pay_shape_mizu_checked);
            helper.setVisible(R.id.tv_pay_checked, true);
        } else {
            helper.setBackgroundRes(R.id.fl_pay_layout, R.drawable.pay_shape_mizu_normal);
            helper.setVisible(R.id.tv_pay_checked, false);
        }

        helper.setText(R.id.tv_pay_name, item.getName());
        // The price must be a numeric string, or parseDouble throws. The value is truncated, not
        // rounded, so "30.5" shows as 30.
        helper.setText(R.id.tv_pay_price, String.valueOf((int) Double.parseDouble(item.getPrice())));
        TextView original = helper.getView(R.id.tv_pay_original);
        TextView discount = helper.getView(R.id.tv_pay_discount);
        // An empty or null original price, or the row being selected, hides both extra labels.
        if (!TextUtils.isEmpty(item.getOriginal_price()) && helper.getAdapterPosition() != selectedPosition) {
            original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            helper.setText(R.id.tv_pay_original, ConfigStrings.getString("")
                    + (int) Double.parseDouble(item.getOriginal_price()) +
                    ConfigStrings.getString(""));

            // The saving is the original price minus the price, truncated: an original of "60.5"
            // and a price of "30.5" give 30.
            helper.setText(R.id.tv_pay_discount,
                    ConfigStrings.getString("") +
                            (int) (Double.parseDouble(item.getOriginal_price()) -
                                    Double.parseDouble(item.getPrice())) +
                            ConfigStrings.getString(""));
            original.setVisibility(View.VISIBLE);
            discount.setVisibility(View.VISIBLE);
        } else {
            // The strike-through set on a recycled row's paint stays, but the label is hidden
            // here, so it is not seen.
            original.setVisibility(View.GONE);
            discount.setVisibility(View.GONE);
        }
    }


    public void setSelectedPosition(int i) {
        selectedPosition = i;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
