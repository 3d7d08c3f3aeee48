/*
 * Binds each number item into a grid cell that shows its fid. The cell background depends on
 * whether its position equals the one selected position. setSelectedPosition stores that position
 * and redraws every row, which clears the old highlight. addOnClickListener registers the number
 * text, so taps reach the activity's item-child listener.
 */
package com.seltera.userinfo.business.goodmobile;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltera.userinfo.R;
import com.seltera.userinfo.bean.GoodMobileBean;

public class GoodMobileAdapter extends BaseQuickAdapter<GoodMobileBean,BaseViewHolder> {

    /**
     * -1 matches no adapter position, so no cell is highlighted until the first tap.
     */
    private int selectedPosition = -1;//默认不选中

    public GoodMobileAdapter() {
        super(R.layout.userinfo_item_good_number);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodMobileBean item) {
        helper.setText(R.id.tv_mobile_no,item.getFid());
        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setBackgroundRes(R.id.rl_number_bg, R.mipmap.userinfo_lh_lhselbg_select);
        } else {
            helper.setBackgroundRes(R.id.rl_number_bg, R.mipmap.userinfo_lh_lhselbg_normal);
        }
        helper.addOnClickListener(R.id.tv_mobile_no);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

}
