/*
 * Shows props with their held count written as "x" plus the number, so a count of 3 reads "x3",
 * and labels one row "Chosen". The constructor passes no data, so rows are supplied later through
 * the base adapter.
 */
package com.seltera.userinfo.business.child.backpack.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltera.userinfo.R;
import com.seltera.userinfo.bean.BackPackPropItemBean;

/** My props and how many of each I hold; the one tapped is marked as chosen. */
public class MyDaoJuAdapter extends BaseQuickAdapter<BackPackPropItemBean, BaseViewHolder> {
    /**
     * -1 means no row is chosen.
     */
    private int usedPosition = -1;

    public MyDaoJuAdapter() {
        super(R.layout.userinfo_item_backpack);
    }

    public void useItem(int position) {
        usedPosition = position;
        // Rebinds all rows so only the new position carries the "Chosen" label.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, BackPackPropItemBean item) {
        helper.setText(R.id.tv_item_name, item.getName());
        helper.setText(R.id.tv_item_remark, "x" + item.getNum());
        helper.setText(R.id.tv_using_now_button, helper.getAdapterPosition() == usedPosition ? "Chosen" : "");
    }
}
