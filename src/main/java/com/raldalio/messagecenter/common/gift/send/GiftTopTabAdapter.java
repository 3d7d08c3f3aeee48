/*
 * Shows GiftTabBean names as tab labels and marks the current one as selected. setCurrentPosition
 * redraws every row, so the previous tab loses the mark.
 */
package com.raldalio.messagecenter.common.gift.send;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.bean.resp.GiftTabBean;

/**
 * 礼物面板顶部的分类标签，当前分类高亮
 */
public class GiftTopTabAdapter extends BaseQuickAdapter<GiftTabBean, BaseViewHolder> {
    private int mCurrentPosition;

    public GiftTopTabAdapter() {
        super(R.layout.msgcenter_item_gift_tab);
    }

    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftTabBean item) {
        helper.setText(R.id.tv_tab_name, item.getName());
        // Subtracts header rows so the comparison uses the data index. mCurrentPosition starts at
        // 0, so the first tab is marked before any call.
        helper.getView(R.id.tv_tab_name).setSelected(helper.getAdapterPosition() - getHeaderLayoutCount() == mCurrentPosition);
    }
}
