/*
 * Binds each live-room banner to a list row. The full-size image always loads as the row
 * background, and a rank panel with a progress bar appears only for qualifying banners that have a
 * rank entry selected. The entry shown comes from getCurrentShowRankItem, which the presenter
 * rotates, so each rebind after a rotation changes the panel text. Taps on the background image
 * are reported through the adapter's child-click listener.
 */
package com.zenrivio.agora.dialog.liveuserinfo.banner;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.zenrivio.agora.R;
import com.raldalio.messagecenter.bean.LiveRoomBannerBean;
import com.zenrivio.agora.utils.NumberFormatUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.ImageLoader;

public class BannerListAdapter extends BaseQuickAdapter<LiveRoomBannerBean, BaseViewHolder> {
    public BannerListAdapter() {
        super(R.layout.agora_item_live_banner);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final LiveRoomBannerBean item) {
        ProgressBar progress = helper.getView(R.id.my_progress);
        ImageLoader.loadImage(mContext, item.getImages(), (ImageView) helper.getView(R.id.iv_banner_image_bg));
        // The rank panel is enabled when is_festival equals 1 or the jump type is 9, 10, 11 or 13;
        // every other banner hides it.
        if (item.getIs_festival() == 1 || item.getJump_type() == 9 || item.getJump_type() == 10 || item.getJump_type() == 11 || item.getJump_type() == 13) {
            helper.getView(R.id.ll_rank_bg).setVisibility(View.VISIBLE);

            final LiveRoomBannerBean.Rank_listsEntity rankInfo = item.getCurrentShowRankItem();
            if (rankInfo != null) {
                // A No of 0 and a No of -1 each get their own fixed label instead of a position,
                // and any other value is shown after the rank prefix.
                if (rankInfo.getNo() == 0) {
                    helper.setText(R.id.tv_user_now_rank, "未上榜");
                } else if (rankInfo.getNo() == -1) {
                    helper.setText(R.id.tv_user_now_rank, "未参加");
                } else {
                    helper.setText(R.id.tv_user_now_rank, "当前排名 " + rankInfo.getNo());
                }
                helper.setText(R.id.tv_banner_tip, rankInfo.getRank_name());
                helper.setText(R.id.tv_user_grade, NumberFormatUtil.format(rankInfo.getCurrent_credit(), 2) + "");
                helper.setText(R.id.tv_last_user_grade, "/" + NumberFormatUtil.format(rankInfo.getNext_credit(), 2));

                if (!TextUtils.isEmpty(rankInfo.getUnit())) {
                    // The gap is next minus current credit, so current 40 and next 100 give 60,
                    // with the unit appended only when it is non-empty.
                    helper.setText(R.id.tv_user_lack_with_last, "距离上一名相差 " + NumberFormatUtil.format(rankInfo.getNext_credit() - rankInfo.getCurrent_credit(), 2) + rankInfo.getUnit());
                } else {
                    helper.setText(R.id.tv_user_lack_with_last, "距离上一名相差 " + NumberFormatUtil.format(rankInfo.getNext_credit() - rankInfo.getCurrent_credit(), 2));
                }

                // The bar's maximum is the next credit, so the fill shows current as a share of
                // it; for 40 and 100 the bar is 40 percent full.
                progress.setMax(rankInfo.getNext_credit());
                progress.setProgress(rankInfo.getCurrent_credit());

            } else {
                // The panel is hidden explicitly because a recycled row may still carry a visible
                // panel from an earlier banner.
                helper.getView(R.id.ll_rank_bg).setVisibility(View.GONE);
            }
        } else {
            helper.getView(R.id.ll_rank_bg).setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.iv_banner_image_bg);
    }
}
