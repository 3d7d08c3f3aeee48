/*
 * Binds WeekdayBean items to day cells that are numbered by adapter position plus one. Each cell
 * has a small and a big variant, and the big one is used when item.getPos() equals the cell's
 * position. Status 3 replaces the number with a signed mark. Statuses 0, 1 and 2 show the number
 * and differ only in text color, plus a background drawable for status 1. Each of these four
 * statuses sets the visibility of all four views, so a reused holder keeps none from its last
 * binding.
 */
package com.cydalin.pay.welfare.sign;

import android.graphics.Color;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydalin.pay.R;
import com.cydalin.pay.bean.WeekdayBean;

/**
 * 签到页面的每一天签到记录适配器
 */

public class WeekdayAdapter extends BaseQuickAdapter<WeekdayBean, BaseViewHolder> {
    public WeekdayAdapter() {
        super(R.layout.pay_item_show_week);
    }

    @Override
    protected void convert(BaseViewHolder holder, WeekdayBean item) {
        // The label is 1-based: position 0 shows "1" and position 6 shows "7".
        int day = holder.getAdapterPosition() + 1;
        // Statuses outside 0 to 3 change nothing, so the holder keeps whatever it showed when it
        // was last bound.
        switch (item.getStatus()) {
            case 0:
                holder.setVisible(R.id.iv_signed, false);
                // The enlarged variant is chosen per cell. For example, with pos 2 only the third
                // cell shows tv_big_weekday.
                if (item.getPos() == holder.getAdapterPosition()) {
                    holder.setVisible(R.id.tv_big_weekday, true);
                    holder.setVisible(R.id.tv_weekday, false);
                } else {
                    holder.setVisible(R.id.tv_big_weekday, false);
                    holder.setVisible(R.id.tv_weekday, true);
                }
                // Appending "" turns the int into text so it is not read as a string resource id.
                holder.setText(R.id.tv_weekday, day + "");
                // The color is parsed only when the lookup is non-empty, because Color.parseColor
                // throws on input it cannot parse.
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) holder.setTextColor(R.id.tv_weekday, Color.parseColor(ConfigStrings.getString("")));
                holder.setText(R.id.tv_big_weekday, day + "");
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) holder.setTextColor(R.id.tv_big_weekday, Color.parseColor(ConfigStrings.getString("")));
                holder.setVisible(R.id.iv_big_signed, false);
                break;
            case 3://已签到
                // For a signed day both number views are hidden, and the signed icon follows the
                // same pos rule as the numbers: big when pos matches, small otherwise.
                if (item.getPos() == holder.getAdapterPosition()) {
                    holder.setVisible(R.id.iv_big_signed, true);
                    holder.setVisible(R.id.iv_signed, false);
                } else {
                    holder.setVisible(R.id.iv_signed, true);
                    holder.setVisible(R.id.iv_big_signed, false);
                }
                holder.setVisible(R.id.tv_weekday, false);
                holder.setVisible(R.id.tv_big_weekday, false);
                break;

            case 1:
                holder.setVisible(R.id.iv_signed, false);
                if (item.getPos() == holder.getAdapterPosition()) {
                    holder.setVisible(R.id.tv_big_weekday, true);
                    holder.setVisible(R.id.tv_weekday, false);
                } else {
                    holder.setVisible(R.id.tv_big_weekday, false);
                    holder.setVisible(R.id.tv_weekday, true);
                }
                // Status 1 is the only branch that assigns a background drawable to the number
                // views.
                holder.setBackgroundRes(R.id.tv_weekday, R.drawable.pay_weekday_sign);
                holder.setBackgroundRes(R.id.tv_big_weekday, R.drawable.pay_weekday_sign);
                holder.setText(R.id.tv_weekday, day + "");
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) holder.setTextColor(R.id.tv_weekday, Color.parseColor(ConfigStrings.getString("")));
                holder.setText(R.id.tv_big_weekday, day + "");
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) holder.setTextColor(R.id.tv_big_weekday, Color.parseColor(ConfigStrings.getString("")));
                holder.setVisible(R.id.iv_big_signed, false);
                break;

            case 2:
                // This branch has the same layout as status 0, and only the configured text colors
                // can differ.
                if (item.getPos() == holder.getAdapterPosition()) {
                    holder.setVisible(R.id.tv_big_weekday, true);
                    holder.setVisible(R.id.tv_weekday, false);
                } else {
                    holder.setVisible(R.id.tv_big_weekday, false);
                    holder.setVisible(R.id.tv_weekday, true);
                }
                holder.setVisible(R.id.iv_signed, false);

                holder.setText(R.id.tv_weekday, day + "");
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) holder.setTextColor(R.id.tv_weekday, Color.parseColor(ConfigStrings.getString("")));

                holder.setText(R.id.tv_big_weekday, day + "");
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) holder.setTextColor(R.id.tv_big_weekday, Color.parseColor(ConfigStrings.getString("")));
                holder.setVisible(R.id.iv_big_signed, false);
                break;
        }
    }
}
