/*
 * Binds one live-room entry per grid cell of the live list from a
 * GetLiveRoomInfoRespBean.LiveRoomInfoBean. Each bind sizes the cell to a square half the screen
 * width and fills the text fields. It loads the cover, mark and frame images through the Fragment
 * given to the constructor, and toggles the PK, wish and level indicators from the item's status
 * fields.
 */
package com.prilelia.livemodule.business.livelist.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilelia.livemodule.R;
import com.prilelia.livemodule.bean.GetLiveRoomInfoRespBean;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.util.BitmapUtil;

/**
 * 直播列表 适配器
 */

public class LiveRoomAdapter extends BaseQuickAdapter<GetLiveRoomInfoRespBean.LiveRoomInfoBean, BaseViewHolder> {
    /**
     * Fragment that every image load in convert is tied to; set once in the constructor.
     */
    private Fragment fragment;

    /**
     * 构造方法
     */
    public LiveRoomAdapter(Fragment fragment) {
        super(R.layout.livelist_layout_live_list_item);
        this.fragment = fragment;

    }

    /**
     * 直播列表 列表项
     */
    @Override
    protected void convert(BaseViewHolder helper, GetLiveRoomInfoRespBean.LiveRoomInfoBean item) {
        // 昵称
        helper.setText(R.id.tv_anchor, item.getNickname());
        // 观看人数
        helper.setText(R.id.tv_views, item.getOnline_num());
        RelativeLayout rlMainGrid = helper.getView(R.id.rl_main_live_item);
        LinearLayout.LayoutParams rlLayoutmParams = (LinearLayout.LayoutParams) rlMainGrid.getLayoutParams();
        // Two cells share the screen width minus 17dp, and integer division floors the result: a
        // 1080px screen at density 3 gives (1080 - 51) / 2 = 514px. The cast above needs the
        // cell's parent to be a LinearLayout, or it throws ClassCastException.
        rlLayoutmParams.width = (DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dpToPx(mContext, 17)) / 2;
        // Same value as the width, so every cell is square.
        rlLayoutmParams.height = (DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dpToPx(mContext, 17)) / 2;
        rlMainGrid.setLayoutParams(rlLayoutmParams);
        // 背景图
        ImageView imageView = helper.getView(R.id.iv_background);
        String _imageUrl = item.getLive_cover();
        // Only null is checked here; the mark and frame URLs below use TextUtils.isEmpty instead.
        if (_imageUrl != null) {
            ImageLoader.loadImageForFragment(fragment, _imageUrl, imageView);
        }
        // Visibility is set in both branches because views are reused across items.
        // BaseViewHolder.setVisible(false) makes the view INVISIBLE, so it keeps its space, unlike
        // the GONE used for the mark and frame.
        if (item.getPk_status() == 2) {
            helper.setVisible(R.id.iv_pk_tag, true);
        } else {
            helper.setVisible(R.id.iv_pk_tag, false);
        }

        if (!TextUtils.isEmpty(item.getMark_url())) {
            helper.getView(R.id.iv_mark_icon).setVisibility(View.VISIBLE);
            ImageLoader.loadImageForFragment(fragment, item.getMark_url(), (ImageView) helper.getView(R.id.iv_mark_icon));
        } else {
            helper.getView(R.id.iv_mark_icon).setVisibility(View.GONE);
        }


        /**
         * 获取条目边框的图片地址
         */
        String url_tab = item.getUrl_tab();
        // An empty frame URL removes the frame view with GONE; otherwise it is shown and loaded.
        if (TextUtils.isEmpty(url_tab)) {
            helper.getView(R.id.iv_frame).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.iv_frame).setVisibility(View.VISIBLE);
            ImageLoader.loadImageForFragment(fragment, item.getUrl_tab(), (ImageView) helper.getView(R.id.iv_frame));
        }

        //是否有礼物心愿 1有
        int draw_status = item.getDraw_status();
        // Only status 1 shows the wish icon; every other value hides it.
        if (1 == draw_status) {
            helper.setVisible(R.id.iv_anchor_wish, true);
        } else {
            helper.setVisible(R.id.iv_anchor_wish, false);
        }

        //城市
        helper.setText(R.id.tv_city, item.getArea());
        //等级
        helper.setText(R.id.tv_level, item.getAnchor_grade());

        ImageView levelImageView = helper.getView(R.id.iv_level);
        if (!TextUtils.isEmpty(item.getAnchor_grade())) {
            // Integer.parseInt throws NumberFormatException if the grade is not a plain integer.
            // An empty grade leaves the background unchanged.
            levelImageView.setBackgroundResource(BitmapUtil.getLevelResource(Integer.parseInt(item.getAnchor_grade()), true));
        }

    }

}
