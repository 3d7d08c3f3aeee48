/*
 * Binds VIP package items into rows and highlights one row as the current choice. The highlighted
 * row is the one whose adapter position equals selectedPosition, which starts at 0, so the first
 * item is preselected. setSelectedPosition is the only way to move the highlight, and it rebinds
 * every row so the old and new rows both refresh. Each row shows the item's name, per-day text and
 * price, plus a bonus line when the item gives gold.
 */
package com.cydalin.pay.bevip;

import com.mivomex.base.ui.AppConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydalin.pay.R;
import com.cydalin.pay.bean.GetVipDataRespBean;
import com.cymenia.ConfigStrings;

import java.util.List;

/**
 * VIP套餐适配器
 */
public class VipPackageAdapter extends BaseQuickAdapter<GetVipDataRespBean.VipItem, BaseViewHolder>{

    /**
     * 记录点击位置
     */
    private int selectedPosition = 0;

    /**
     * The layout must contain item_vip_content, item_checked_img and the package text views that
     * convert writes to.
     */
    public VipPackageAdapter(int layoutResId, List<GetVipDataRespBean.VipItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetVipDataRespBean.VipItem item) {

        // Rows are recycled, so both branches must set the background and dot; otherwise a reused
        // row would keep the previous row's highlight.
        if(helper.getAdapterPosition() == selectedPosition){
            //选中背景框
            helper.setBackgroundRes(R.id.item_vip_content, R.drawable.pay_shape_vip_package_checked);
            //设置圆点
            helper.setVisible(R.id.item_checked_img,true);
        }else{
            //未选中背景
            helper.setBackgroundRes(R.id.item_vip_content, R.drawable.pay_shape_vip_package_normal);
            helper.setVisible(R.id.item_checked_img,false);
        }

        helper.setText(R.id.item_package_name,item.getName());
        helper.setText(R.id.item_package_day,item.getDay_price_text());
        helper.setText(R.id.item_package_price,item.getPrice());

        //赠送金额
        if(item.getGive_gold() != 0){
            helper.setVisible(R.id.item_package_discount,true);
            // The bonus text is a configured prefix, then the gold amount, then the user's
            // currency unit; for example a give_gold of 50 shows the prefix followed by 50 and the
            // unit.
            helper.setText(R.id.item_package_discount, ConfigStrings.getString("")+item.getGive_gold()+AppConfig.getInstance().getUserUnit());
        }else{
            // Hidden explicitly when the gold is 0, so a recycled row does not keep an earlier
            // item's bonus text.
            helper.setVisible(R.id.item_package_discount,false);
        }



    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh is used because both the old and the new selected rows must rebind.
        notifyDataSetChanged();
    }
}
