/*
 * Binds each PrivilegeBean to a row of the privilege item layout, filling the icon, title and
 * description views. The adapter starts without data, and rows appear once a list is given to it
 * through BaseQuickAdapter.
 */
package com.seltera.userinfo.business.level.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltera.userinfo.R;
import com.seltera.userinfo.business.level.bean.PrivilegeBean;

/** The level privileges, as icon + name + description cells (a tap previews the privilege). */
public class PrivilegeAdapter extends BaseQuickAdapter<PrivilegeBean, BaseViewHolder> {
    public PrivilegeAdapter() {
        super(R.layout.userinfo_item_level_privilege);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrivilegeBean item) {
        helper.setImageResource(R.id.iv_privilege, item.getIconRes());
        helper.setText(R.id.tv_privilege_title, item.getTitle());
        helper.setText(R.id.tv_privilege_desc, item.getDesc());
    }
}
