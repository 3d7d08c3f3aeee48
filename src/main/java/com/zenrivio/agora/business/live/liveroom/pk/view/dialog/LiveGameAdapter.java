/*
 * Binds each LiveGameBean to one cell of the games grid: the cell is resized so four fit across
 * the screen, the title is set, a badge image is shown only when a sub icon URL is present, and
 * the main icon is loaded last.
 */
package com.zenrivio.agora.business.live.liveroom.pk.view.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.LiveGameBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;

public class LiveGameAdapter extends BaseQuickAdapter<LiveGameBean, BaseViewHolder> {
    public LiveGameAdapter() {
        super(R.layout.agora_item_games);
    }
    @Override
    protected void convert( BaseViewHolder helper,  LiveGameBean item) {
        LinearLayout itemLayout = helper.getView(R.id.ll_total);
        // Cell width is screen width minus eight 20dp gaps, split by four; on a 1080px screen at
        // 3x density that is (1080 - 8*60)/4 = 150px.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemLayout.getLayoutParams();//取控件当前的布局参数

        //每行4个
        layoutParams.width = (DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dpToPx(mContext, 20.0F) * 8) / 4;
        itemLayout.setLayoutParams(layoutParams);

        helper.setText(R.id.tv_name,item.getTitle());
        if(!TextUtils.isEmpty(item.getSub_icon())){
            helper.getView(R.id.view_new_game).setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mContext,item.getSub_icon(),((ImageView)helper.getView(R.id.view_new_game)));
        }else{
            // Hidden explicitly because a recycled holder may still show the previous item's
            // badge.
            helper.getView(R.id.view_new_game).setVisibility(View.GONE);
        }
        ImageLoader.loadImage(mContext,item.getIcon(),((ImageView)helper.getView(R.id.iv_icon)));
    }
}
