/*
 * Binds each SignGiftInfo to a gift row built from one layout, showing the gift name, the count
 * after a ConfigStrings prefix, and the picture loaded from its URL by ImageLoader.
 */
package com.cydalin.pay.welfare.sign;

import android.widget.ImageView;

import com.cymenia.ConfigStrings;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydalin.pay.R;
import com.cydalin.pay.bean.SignGiftInfo;
import com.sollanor.tool.ImageLoader;

/**
 * 签到礼物适配器
 */

public class SignGiftAdapter extends BaseQuickAdapter<SignGiftInfo, BaseViewHolder> {
    public SignGiftAdapter() {
        super(R.layout.pay_item_dialog_sign_gift);
    }

    @Override
    protected void convert(BaseViewHolder holder, SignGiftInfo item) {
        holder.setText(R.id.tv_gift_name, item.getGiftName());
        // Concatenating makes the int count into text, so the CharSequence setText overload is
        // used and the count is not read as a resource id.
        holder.setText(R.id.tv_gift_num, ConfigStrings.getString("") + item.getGiftNum());
        ImageLoader.loadImage(mContext, item.getPicUrl(), (ImageView) holder.getView(R.id.iv_gift));
    }
}
