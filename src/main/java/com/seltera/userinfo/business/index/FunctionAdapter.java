/*
 * Binds each UserStatus to one userinfo_item_function row. The icon and name come from the item's
 * function type, and the item's boolean flag shows or hides the dt_point marker.
 */
package com.seltera.userinfo.business.index;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltera.userinfo.R;
import com.seltera.userinfo.business.index.model.UserStatus;

/**
 * @className: FunctionAdapter
 * @description: UserInfoFunctionAdapter
 **/
public class FunctionAdapter extends BaseQuickAdapter<UserStatus, BaseViewHolder> {
    public FunctionAdapter() {
        super(R.layout.userinfo_item_function);

    }

    @Override
    protected void convert(BaseViewHolder helper, UserStatus item) {
        helper.setImageResource(R.id.iv_function, item.getUser().getResId());
        helper.setText(R.id.tv_function, item.getUser().getFunctionName());
        // Clicks on the row container reach the adapter's child-click listener, not its item-click
        // listener.
        helper.addOnClickListener(R.id.ll_function);

        // Both branches are needed because recycled rows keep the visibility left by their
        // previous item. GONE also removes the marker's space.
        if (item.isOnline()) {
            helper.getView(R.id.dt_point).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.dt_point).setVisibility(View.GONE);
        }
    }

}
