/*
 * Binds one button cell for the nested grids of LiveButtonMoreAdapter. It sets the cell width,
 * title, icon and optional badge, and registers ll_total as the click target that the outer
 * adapter listens on.
 */
package com.zenrivio.agora.business.live.liveroom.pk.view.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.LiveButtonMoreBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;

import java.util.List;

/**
 *   游戏列表的适配器
 */

public class LiveGameButtonAdapter extends BaseQuickAdapter<LiveButtonMoreBean, BaseViewHolder> {



    public LiveGameButtonAdapter(List<LiveButtonMoreBean> data) {
        super(R.layout.agora_item_games, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, LiveButtonMoreBean bean) {

        LinearLayout view = holder.getView(R.id.ll_total);
        // The cast needs ll_total to be the item's root view inside the RecyclerView.
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int screenWidth = DeviceUtils.getScreenWidth(mContext);
        // The screen is split into four cells after 8 × 15dp of margins: on a 1080px screen at 3px
        // per dp that is (1080 − 360) / 4 = 180px.
        int totalMargin = DeviceUtils.dpToPx(mContext, 15) * 8;
        params.width = (screenWidth - totalMargin) / 4;
        view.setLayoutParams(params);

        holder.setText(R.id.tv_name,bean.getTitle());
        // Both branches set visibility, so a recycled cell does not keep another item's badge.
        if (!TextUtils.isEmpty(bean.getSub_icon())){
            holder.getView(R.id.view_new_game).setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mContext,bean.getSub_icon(),holder.getView(R.id.view_new_game));
        }else {
            holder.getView(R.id.view_new_game).setVisibility(View.GONE);
        }

        ImageLoader.loadImage(mContext,bean.getIcon(), holder.getView(R.id.iv_icon));

        holder.addOnClickListener(R.id.ll_total);

    }

}
