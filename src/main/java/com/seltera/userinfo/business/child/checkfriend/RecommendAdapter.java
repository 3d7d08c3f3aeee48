/*
 * Binds recommended LiveInfoBean items to the shared user row with their avatar and nickname.
 */
package com.seltera.userinfo.business.child.checkfriend;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltera.userinfo.R;
import com.seltera.userinfo.bean.LiveInfoBean;
import com.sollanor.tool.ImageLoader;

/** Recommended users to follow: avatar and nickname. */
public class RecommendAdapter extends BaseQuickAdapter<LiveInfoBean, BaseViewHolder> {
    public RecommendAdapter() {
        super(R.layout.userinfo_item_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveInfoBean item) {
        ImageLoader.loadImage(mContext, item.getAvatar(), helper.getView(R.id.iv_user_avatar));
        // The state text is never set here, so that view keeps whatever text the layout gives it.
        helper.setText(R.id.tv_user_nickname, item.getNickname());

    }
}
