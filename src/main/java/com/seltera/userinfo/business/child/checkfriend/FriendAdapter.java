/*
 * Binds each UserItemData to the shared user row and turns online_status into a word through
 * UserItemStates.
 */
package com.seltera.userinfo.business.child.checkfriend;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltera.userinfo.R;
import com.seltera.userinfo.bean.UserItemData;
import com.sollanor.tool.ImageLoader;

/** My fans or visitors: avatar, nickname and online state. */
public class FriendAdapter extends BaseQuickAdapter<UserItemData, BaseViewHolder> {
    public FriendAdapter() {
        super(R.layout.userinfo_item_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserItemData item) {
        ImageLoader.loadImage(mContext, item.getAvatar(), helper.getView(R.id.iv_user_avatar));
        helper.setText(R.id.tv_user_nickname, item.getNickname());
        // Only 1, 2 and 4 have their own word; any other value, including 3 or 0, shows "Offline".
        helper.setText(R.id.tv_user_state, UserItemStates.onlineText(item.getOnline_status()));
    }
}
