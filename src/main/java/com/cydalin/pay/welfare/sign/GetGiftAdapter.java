/*
 * Binds each SignGiftInfo reward to a dialog row with the gift name, a configured prefix joined to
 * the gift count, and the gift picture loaded from its URL.
 */
package com.cydalin.pay.welfare.sign;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cymenia.ConfigStrings;
import com.cydalin.pay.R;
import com.cydalin.pay.bean.SignGiftInfo;
import com.sollanor.tool.ImageLoader;

/**
 * 领取奖励适配器
 */
public class GetGiftAdapter extends BaseQuickAdapter<SignGiftInfo, BaseViewHolder> {

    public GetGiftAdapter() {
        super(R.layout.pay_item_dialog_get_gift);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignGiftInfo data) {

        helper.setText(R.id.tv_gift_name, data.getGiftName());
        helper.setText(R.id.tv_gift_num, ConfigStrings.getString("")+data.getGiftNum());
        // The picture is loaded through the base adapter's own mContext.
        ImageLoader.loadImage(mContext,data.getPicUrl(), (ImageView) helper.getView(R.id.iv_gift));
    }
}
