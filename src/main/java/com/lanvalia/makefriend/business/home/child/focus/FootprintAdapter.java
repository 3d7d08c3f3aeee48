/*
 * Binds followed or visited users, each a LiveInfoBean, into a row cell of nickname and circular
 * avatar, and shows the two live marks only for users whose online status is 4.
 */
package com.lanvalia.makefriend.business.home.child.focus;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvalia.makefriend.R;
import com.lanvalia.makefriend.bean.LiveInfoBean;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.shapeview.YRCircleImageView;

/**
 * 往日足迹：头像和昵称横排，正在直播的带直播标记
 */
public class FootprintAdapter extends BaseQuickAdapter<LiveInfoBean, BaseViewHolder> {

    public FootprintAdapter() {
        super(R.layout.makefriend_layout_attentions);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveInfoBean item) {
        helper.setText(R.id.tv_name, item.getNickname());
        YRCircleImageView avatar = helper.getView(R.id.avatar);
        ImageLoader.loadImage(mContext, item.getAvatar(), avatar);
        // Both live marks are set to VISIBLE or GONE on every bind, so a recycled cell never keeps
        // the marks of the user it showed before.
        boolean living = item.getOnline_status() == 4;
        helper.getView(R.id.iv_live_state).setVisibility(living ? View.VISIBLE : View.GONE);
        helper.getView(R.id.iv_live).setVisibility(living ? View.VISIBLE : View.GONE);
    }
}
