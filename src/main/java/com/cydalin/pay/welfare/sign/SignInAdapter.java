/*
 * Renders each SignGiftBean as a day cell of the sign-in reward grid, with its title and a sign-in
 * control chosen by its status. Each bind first resets the cell to a default: text button shown,
 * image button hidden, static gift icon shown and animated gift hidden. Only status 1 swaps these.
 * Both the text button and the image button are child click targets, so the host screen tells them
 * apart by view id. Every image is loaded through the fragment passed to the constructor.
 */
package com.cydalin.pay.welfare.sign;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.cymenia.ConfigStrings;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydalin.pay.R;
import com.cydalin.pay.bean.SignGiftBean;
import com.sollanor.tool.ImageLoader;

/**
 * 签到 奖励adapter
 */
public class SignInAdapter extends BaseQuickAdapter<SignGiftBean, BaseViewHolder> {

    /**
     * Passed to every ImageLoader call in place of a context.
     */
    private Fragment fragment;
    public SignInAdapter(Fragment fragment) {
        super(R.layout.pay_item_sign_in);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, SignGiftBean item) {
        helper.setText(R.id.tv_week, item.getTitle());
        helper.addOnClickListener(R.id.tv_sign_in);
        helper.addOnClickListener(R.id.iv_sign_in);
        // The reset is needed because holders are recycled. Without it, a cell that last showed
        // status 1 would keep its image button and its animated gift.
        helper.getView(R.id.tv_sign_in).setVisibility(View.VISIBLE);
        helper.getView(R.id.iv_sign_in).setVisibility(View.GONE);
        helper.getView(R.id.im_qd_gift).setVisibility(View.VISIBLE);
        helper.getView(R.id.im_qd_gift_gif).setVisibility(View.GONE);
        ImageLoader.loadImage(fragment, R.mipmap.pay_ic_qd_gift, (ImageView) helper.getView(R.id.im_qd_gift));
        // Statuses 0, 2 and 3 only restyle the text button. Any other status keeps the reset
        // visibility and whatever label and background the layout or an earlier bind left.
        switch (item.getStatus()) {
            case 0://待签到
                helper.setText(R.id.tv_sign_in, ConfigStrings.getString(""));
                helper.setBackgroundRes(R.id.tv_sign_in, R.drawable.pay_waite_sign);
                // The colour is applied only when the configured colour string is non-empty, which
                // keeps an empty value away from Color.parseColor.
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) helper.setTextColor(R.id.tv_sign_in, Color.parseColor(ConfigStrings.getString("")));
                break;
            case 1://可签到
                // Status 1 still styles the text button but then hides it, so the visible controls
                // are the image button and the animated gift loaded below.
                helper.setBackgroundRes(R.id.tv_sign_in, R.drawable.pay_immediately_sign_in_bg);
                ImageLoader.loadImage(fragment, R.mipmap.pay_qd_gift, (ImageView) helper.getView(R.id.im_qd_gift_gif));
                helper.setText(R.id.tv_sign_in, ConfigStrings.getString(""));
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) helper.setTextColor(R.id.tv_sign_in, Color.parseColor(ConfigStrings.getString("")));
                helper.getView(R.id.iv_sign_in).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_sign_in).setVisibility(View.GONE);
                helper.getView(R.id.im_qd_gift).setVisibility(View.GONE);
                helper.getView(R.id.im_qd_gift_gif).setVisibility(View.VISIBLE);
                ImageLoader.loadImage(fragment, R.mipmap.pay_qd_bt, (ImageView) helper.getView(R.id.iv_sign_in));
                break;
            case 2://补签
                helper.setText(R.id.tv_sign_in, ConfigStrings.getString(""));
                helper.setBackgroundRes(R.id.tv_sign_in, R.drawable.pay_retroactive);
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) helper.setTextColor(R.id.tv_sign_in, Color.parseColor(ConfigStrings.getString("")));
                break;
            case 3://已签到
                helper.setText(R.id.tv_sign_in, ConfigStrings.getString(""));
                helper.setBackgroundRes(R.id.tv_sign_in, R.drawable.pay_signed);
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) helper.setTextColor(R.id.tv_sign_in, Color.parseColor(ConfigStrings.getString("")));
                break;

        }
    }
}
