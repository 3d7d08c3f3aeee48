/*
 * Binds LiveInfoBean items into cards of nickname, an optional frame image, a background picture
 * and a live or free status icon.
 */
package com.lanvalia.makefriend.business.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvalia.makefriend.R;
import com.lanvalia.makefriend.bean.LiveInfoBean;
import com.sollanor.tool.ImageLoader;

/**
 * 搜索页的推荐：两列卡片。mode 1 显示通话封面且不显示观看人数，其他显示直播封面和人数
 */
public class RecommendAdapter extends BaseQuickAdapter<LiveInfoBean, BaseViewHolder> {

    /**
     * Defaults to 0, so until setMode(1) cards use the live cover and show the viewer count; a
     * change affects cells bound after it.
     */
    private int mode;

    public RecommendAdapter() {
        super(R.layout.makefriend_layout_live_item);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveInfoBean item) {
        if (mode == 1) {
            // setGone with false hides the count in mode 1; the other branch shows it again, which
            // a recycled cell needs.
            helper.setGone(R.id.tv_views, false);
        } else {
            helper.setGone(R.id.tv_views, true);
            helper.setText(R.id.tv_views, item.getOnline_num());
        }
        helper.setText(R.id.tv_anchor, item.getNickname());
        // The frame is made visible or gone on every bind and loaded only when url_tab is not
        // empty.
        if (TextUtils.isEmpty(item.getUrl_tab())) {
            helper.getView(R.id.iv_frame).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.iv_frame).setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mContext, item.getUrl_tab(), (ImageView) helper.getView(R.id.iv_frame));
        }
        String imageUrl = mode == 1 ? item.getCall_images() : item.getCover_url();
        // A null URL skips loading and leaves the background view as it was.
        if (imageUrl != null) {
            ImageLoader.loadImage(mContext, imageUrl, (ImageView) helper.getView(R.id.iv_background));
        }
        ImageView state = helper.getView(R.id.iv_statue);
        // Status 4 picks the live icon; any other value picks the free icon.
        state.setImageResource(item.getOnline_status() == 4 ? R.mipmap.makefriend_state_icon_live : R.mipmap.makefriend_state_icon_free);
    }
}
