/*
 * Binds each SignGiftBean to a row of the continuous-sign list. The row shows the item's title,
 * shows or hides an indicator image from the item's show flag, and styles its button from the
 * item's status code. The button is registered as a child click target, so taps on it reach the
 * item-child listener that the owning screen sets on this adapter.
 */
package com.cydalin.pay.welfare.sign;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.cymenia.ConfigStrings;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydalin.pay.R;
import com.cydalin.pay.bean.SignGiftBean;

/**
 * 连续签到
 */
public class ContinuousSignAdapter extends BaseQuickAdapter<SignGiftBean, BaseViewHolder> {

    /**
     * Every row inflates the same item layout, and the rows come from whatever list the owner
     * hands to the adapter.
     */
    public ContinuousSignAdapter() {
        super(R.layout.pay_item_continuous_sign);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignGiftBean item) {
        helper.setText(R.id.tv_week, item.getTitle());
        // Registering the button sends its taps to the adapter's item-child click listener instead
        // of the row's item click listener.
        helper.addOnClickListener(R.id.btn_get);
        // Visibility is set in both branches because view holders are recycled, so setting only
        // VISIBLE would let a row keep an earlier row's state.
        if (item.isShow()) {
            helper.getView(R.id.iv_continuous).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_continuous).setVisibility(View.GONE);
        }
        // Only statuses 0, 1 and 2 pick a label and a background, so any other status leaves the
        // button as the recycled holder last had it.
        switch (item.getStatus()) {
            case 0://待签到
                helper.setText(R.id.btn_get, ConfigStrings.getString(""));
                helper.setBackgroundRes(R.id.btn_get, R.drawable.pay_waite_sign);
                // The text colour is applied only when the configured colour string is non-empty,
                // so an empty value keeps the layout's colour and never reaches Color.parseColor.
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) helper.setTextColor(R.id.btn_get, Color.parseColor(ConfigStrings.getString("")));
                break;
            case 1://可签到
                helper.setText(R.id.btn_get, ConfigStrings.getString(""));
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) helper.setTextColor(R.id.btn_get, Color.parseColor(ConfigStrings.getString("")));
                helper.setBackgroundRes(R.id.btn_get, R.drawable.pay_immediately_sign_in_bg);
                break;
            case 2://已签到
                helper.setText(R.id.btn_get, ConfigStrings.getString(""));
                helper.setBackgroundRes(R.id.btn_get, R.drawable.pay_signed);
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) helper.setTextColor(R.id.btn_get, Color.parseColor(ConfigStrings.getString("")));
                break;

        }
    }
}
