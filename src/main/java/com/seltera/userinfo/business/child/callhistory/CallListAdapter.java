/*
 * Binds call records to the shared user row with the avatar and nickname, and puts the record's
 * creation time in the state text slot.
 */
package com.seltera.userinfo.business.child.callhistory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltera.userinfo.R;
import com.seltera.userinfo.bean.GetCallListsItemResp;
import com.sollanor.tool.ImageLoader;

/** Rows of a call list: avatar and nickname of the other side. */
public class CallListAdapter extends BaseQuickAdapter<GetCallListsItemResp.CallListsItem, BaseViewHolder> {
    /**
     * No data is passed in, because the paged list screen supplies rows after each page loads.
     */
    public CallListAdapter() {
        super(R.layout.userinfo_item_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetCallListsItemResp.CallListsItem item) {
        ImageLoader.loadImage(mContext, item.getAvatar(), helper.getView(R.id.iv_user_avatar));
        helper.setText(R.id.tv_user_nickname, item.getNickname());
        helper.setText(R.id.tv_user_state, item.getCreate_time());
    }
}
