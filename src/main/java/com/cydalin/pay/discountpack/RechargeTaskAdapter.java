/*
 * Lists recharge tasks: each row shows its remark, current price, struck-through old price and a
 * horizontal strip of its gift bags, and the status area reports taps to whichever child-click
 * listener the host registers. No data is passed in, so rows appear only after the host hands the
 * adapter its list.
 */
package com.cydalin.pay.discountpack;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydalin.pay.R;
import com.cydalin.pay.bean.GetFirstChargeListRespBean;

public class RechargeTaskAdapter extends BaseQuickAdapter<GetFirstChargeListRespBean.ChargeInfo,BaseViewHolder> {
    public RechargeTaskAdapter() {
        super(R.layout.pay_item_recharge_task);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetFirstChargeListRespBean.ChargeInfo item) {
        // A fresh gift adapter and horizontal layout manager are built on every bind, so a
        // recycled row never keeps the previous task's gifts.
        RechargeGiftAdapter giftAdapter = new RechargeGiftAdapter(item.getBag());
        RecyclerView rvList = helper.getView(R.id.rv_task_gift_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(giftAdapter);
        helper.setText(R.id.tv_task_name,item.getRemark());
        helper.setText(R.id.tv_record_status,item.getPrice() + ConfigStrings.getString(""));
        TextView tvGoldPrice = helper.getView(R.id.tv_gold_price);
        // Strikes through the old price so it reads as the amount before the current price.
        tvGoldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvGoldPrice.setVisibility(View.VISIBLE);
        tvGoldPrice.setText(ConfigStrings.getString("") + item.getOld_price());
        // Registers the status block for BaseQuickAdapter's item-child click callback, so the host
        // learns which row was tapped.
        helper.addOnClickListener(R.id.ll_record_status);
    }


}
