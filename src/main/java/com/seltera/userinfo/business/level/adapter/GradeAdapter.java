/*
 * Binds each GradeBean to one cell of the grade item layout, setting its icon resource and its
 * text. The data list is supplied later through the BaseQuickAdapter data methods.
 */
package com.seltera.userinfo.business.level.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltera.userinfo.R;
import com.seltera.userinfo.business.level.bean.GradeBean;

/** The ways to level up, as icon + text cells. */
public class GradeAdapter extends BaseQuickAdapter<GradeBean, BaseViewHolder> {
    public GradeAdapter() {
        super(R.layout.userinfo_item_level_grade);
    }

    @Override
    protected void convert(BaseViewHolder helper, GradeBean item) {
        helper.setImageResource(R.id.iv_grade, item.getIconRes());
        helper.setText(R.id.tv_grade, item.getText());
    }
}
