/*
 * Lists mounts with their name, their remark and an "In use" label for status 1. At most one row
 * is highlighted: the one whose adapter position equals selectedPosition.
 */
package com.seltera.userinfo.business.child.backpack.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltera.userinfo.R;
import com.seltera.userinfo.bean.BackpackBean;

import java.util.List;

/** My mounts; the one tapped (previewed) is marked. */
public class MountsAdapter extends BaseQuickAdapter<BackpackBean, BaseViewHolder> {
    /**
     * -1 matches no row, so nothing is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public MountsAdapter(List<BackpackBean> data) {
        super(R.layout.userinfo_item_backpack, data);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every row, so the old highlight is cleared and the new one is drawn.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, BackpackBean item) {
        helper.setText(R.id.tv_item_name, item.getName());
        helper.setText(R.id.tv_item_remark, item.getRemark());
        helper.setText(R.id.tv_using_now_button, item.getStatus() == 1 ? "In use" : "");
        helper.itemView.setSelected(helper.getAdapterPosition() == selectedPosition);
        // The selected row gets an opaque tint and every other row is reset to transparent, which
        // also clears a tint left on a recycled view.
        helper.itemView.setBackgroundColor(helper.getAdapterPosition() == selectedPosition ? 0xFFFFE0E6 : 0x00000000);
    }
}
