/*
 * Shows each LiveSweetBean in one marquee row, in one of two modes chosen by whether the bean has
 * a gift name. With a gift name, the row shows the gift icon, a collection line, the pass level, a
 * count and a progress bar. Without one, it shows a small heart icon and a rank line. The row
 * layout id is passed to CommonAdapter, and convert fills the row from the bean.
 */
package com.zenrivio.agora.live.sweetbreakthrough;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.LiveSweetBean;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.customizemarqueeview.CommonAdapter;
import com.valmedor.uikit.customizemarqueeview.LevelInfo;

import java.util.List;

public class SweetBreakthroughAdapter extends CommonAdapter<LiveSweetBean> {
    /**
     * Kept for image loading and dp-to-pixel conversion in convert.
     */
    private Context mContext;

    public SweetBreakthroughAdapter(Context context, List<LiveSweetBean> datas) {
        super(context, R.layout.agora_item_sweet_breakthrough, datas);
        mContext = context;
    }

    @Override
    protected void convert(LevelInfo holder, LiveSweetBean item, int position) {
        ImageView icon = (ImageView) holder.getView(R.id.iv_icon);
        LinearLayout breakthroughLayout = (LinearLayout) holder.getView(R.id.ll_breakthrough);
        LinearLayout notOnListLayout = (LinearLayout) holder.getView(R.id.ll_not_on_list);
        TextView tvSweetRank = (TextView) holder.getView(R.id.tv_sweet_rank);
        TextView info = (TextView) holder.getView(R.id.tv_info);
        TextView level = (TextView) holder.getView(R.id.tv_level);
        TextView num = (TextView) holder.getView(R.id.tv_num);
        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.pb_sweet_breakthrough);
        // The cast requires the icon's parent to be a LinearLayout, or it throws
        // ClassCastException. Both branches rewrite the size and reapply these params, so the icon
        // always ends at its own branch's size: 18dp or 12dp.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
        // TextUtils.isEmpty treats null and "" alike, so a missing gift name always selects the
        // rank mode below.
        if (!TextUtils.isEmpty(item.getGift_name())) {
            // With no image URL, the icon keeps whatever drawable it already holds.
            if (!TextUtils.isEmpty(item.getGift_image())) {
                ImageLoader.load(mContext, item.getGift_image(), icon);
            }
            layoutParams.width = DeviceUtils.dpToPx(mContext, 18.0F);
            layoutParams.height = DeviceUtils.dpToPx(mContext, 18.0F);
            icon.setLayoutParams(layoutParams);
            breakthroughLayout.setVisibility(View.VISIBLE);
            notOnListLayout.setVisibility(View.GONE);
            info.setText("收集" + item.getNeed_num() + "个" + item.getGift_name());
            level.setText("(" + item.getCurrent_pass() + "/" + item.getMax_pass() + "关)");
            num.setText(item.getCurrent_num() + "/" + item.getNeed_num());
            // The max is set before the progress, so progress is measured against need_num. For
            // example, need 10 and current 4 give a 40% bar and the count text "4/10". ProgressBar
            // clamps the progress to the max.
            progressBar.setMax(item.getNeed_num());
            progressBar.setProgress(item.getCurrent_num());
        } else {
            layoutParams.width = DeviceUtils.dpToPx(mContext, 12.0F);
            layoutParams.height = DeviceUtils.dpToPx(mContext, 12.0F);
            icon.setLayoutParams(layoutParams);
            ImageLoader.load(mContext, R.mipmap.agora_ic_sweet_breakthrough_heart, icon);
            breakthroughLayout.setVisibility(View.GONE);
            notOnListLayout.setVisibility(View.VISIBLE);
            // -1 is the only value shown as not ranked. Any other value, including 0, is printed
            // as a position.
            if (item.getRank() == -1) {
                tvSweetRank.setText("甜蜜闯关未上榜");
            } else {
                tvSweetRank.setText("甜蜜闯关第" + item.getRank() + "名");
            }
        }
    }
}
