/*
 * Binds SignGiftBean items to rows of the sign-in popup in three passes: the item's title, then a
 * label override for positions 0 to 6, then styling by status. Position 6 also shows a tip view.
 * Status 1 marks the current entry and shows the gift background. Status 2 greys the gift icon and
 * makes the label clickable. Status 3 greys the icon and can recolor the label.
 */
package com.cydalin.pay.welfare.sign;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cymenia.ConfigStrings;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydalin.pay.R;
import com.cydalin.pay.bean.SignGiftBean;
import com.sollanor.tool.ImageLoader;

/**
 * 签到弹窗内容
 */

public class SignPopAdapter extends BaseQuickAdapter<SignGiftBean, BaseViewHolder> {

    public SignPopAdapter() {
        super(R.layout.pay_item_sign_pop);
    }

    @Override
    protected void convert(BaseViewHolder holder, SignGiftBean item) {
        holder.setText(R.id.tv_week, item.getTitle());
        // The gift background starts hidden and only status 1 shows it again, so a reused holder
        // does not keep it from an earlier row.
        holder.setVisible(R.id.im_qd_gift_bg, false);
        // Positions 0 to 6 overwrite the title set above, and any later position keeps
        // item.getTitle().
        switch (holder.getAdapterPosition()) {
            case 0:
                holder.setText(R.id.tv_week, ConfigStrings.getString(""));
                break;
            case 1:
                holder.setText(R.id.tv_week, ConfigStrings.getString(""));
                break;
            case 2:
                holder.setText(R.id.tv_week, ConfigStrings.getString(""));
                break;
            case 3:
                holder.setText(R.id.tv_week, ConfigStrings.getString(""));
                break;
            case 4:
                holder.setText(R.id.tv_week, ConfigStrings.getString(""));
                break;
            case 5:
                holder.setText(R.id.tv_week, ConfigStrings.getString(""));
                break;
            case 6:
                holder.setVisible(R.id.iv_tip, true);
                holder.setText(R.id.tv_week, ConfigStrings.getString(""));
                break;
            default:
                break;
        }
        int status = item.getStatus();
        // Statuses other than 1, 2 and 3 get no extra styling beyond the label and visibility set
        // above.
        switch (status) {
            case 1:
                // The color is parsed only when the lookup returns non-empty text, since
                // Color.parseColor throws on input it cannot parse.
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) holder.setTextColor(R.id.tv_week, Color.parseColor(ConfigStrings.getString("")));
                holder.setBackgroundRes(R.id.tv_week, R.drawable.pay_item_sign_current_bg);
                holder.setVisible(R.id.im_qd_gift_bg, true);
                break;
            case 2:
                ImageLoader.loadResourceImage(mContext, R.drawable.pay_signin_popup_gift_grey, (ImageView) holder.getView(R.id.im_qd_gift));
                holder.setText(R.id.tv_week, ConfigStrings.getString(""));
                // Only status 2 rows register the label for clicks. BaseQuickAdapter passes those
                // taps to its item-child click listener together with the row position.
                holder.addOnClickListener(R.id.tv_week);
                break;
            case 3:
                ImageLoader.loadResourceImage(mContext, R.drawable.pay_signin_popup_gift_grey, (ImageView) holder.getView(R.id.im_qd_gift));
                holder.setText(R.id.tv_week, ConfigStrings.getString(""));
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) holder.setTextColor(R.id.tv_week, Color.parseColor(ConfigStrings.getString("")));
                break;
        }
    }
}
