/*
 * Binds one PK history record to a row showing both sides' avatars and nicknames, plus each side's
 * fighting value after a label, with only the number coloured. A result badge follows: when the
 * win uid is 0, both sides get a draw badge; when it matches the own uid, the own side gets a win
 * badge; otherwise the opponent's side does.
 */
package com.zenrivio.agora.business.live.liveroom.pk.view.dialog;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.AnchorFightingListInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.shapeview.YRCircleImageView;

public class PkRecordAdapter extends BaseQuickAdapter<AnchorFightingListInfo.FightingInfo, BaseViewHolder> {
    public PkRecordAdapter() {
        super(R.layout.agora_item_dialog_pk_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnchorFightingListInfo.FightingInfo item) {
        ImageLoader.loadImage(mContext, item.getMine_avatar(), (ImageView) helper.getView(R.id.civ_user_header));
        helper.setText(R.id.tv_nickname, item.getMine_nickname());

        ImageLoader.loadImage(mContext, item.getOther_avatar(), (ImageView) helper.getView(R.id.civ_other_header));
        helper.setText(R.id.tv_pk_nickname, item.getOther_nickname());

        // The label "战力：" is three characters long, so the span from index 3 to the end colours
        // only the number. For example, a value of 1200 gives "战力：1200" with characters 3 to 7
        // coloured.
        String txUserStr = "战力："+item.getMine_fighting();
        SpannableStringBuilder style = new SpannableStringBuilder(txUserStr);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF408D"));
        style.setSpan(colorSpan, 3, txUserStr.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_fighting, style);

        String txPkUserStr = "战力："+item.getOther_fighting();
        SpannableStringBuilder txPkSb = new SpannableStringBuilder(txPkUserStr);
        txPkSb.setSpan(colorSpan, 3, txPkSb.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_pk_fighting, txPkSb);
        YRCircleImageView userWin = helper.getView(R.id.civ_user_win);
        YRCircleImageView otherWin = helper.getView(R.id.civ_other_win);
        // Every branch sets the visibility of both badges, because rows are recycled and a badge
        // left over from an earlier record would otherwise remain.
        if (item.getWin_uid() == 0){ //平局
            userWin.setVisibility(View.VISIBLE);
            userWin.setImageResource(R.mipmap.agora_pk_tx_draw);
            otherWin.setVisibility(View.VISIBLE);
            otherWin.setImageResource(R.mipmap.agora_pk_tx_draw);
        }else if (item.getMine_uid() == item.getWin_uid()){ //自己赢
            // In the win cases the losing side's badge is GONE, unlike the draw case where both
            // are shown.
            helper.getView(R.id.civ_user_win).setVisibility(View.VISIBLE);
            helper.getView(R.id.civ_other_win).setVisibility(View.GONE);
            userWin.setImageResource(R.mipmap.agora_pk_tx_win);
        }else{ //别人赢
            helper.getView(R.id.civ_user_win).setVisibility(View.GONE);
            helper.getView(R.id.civ_other_win).setVisibility(View.VISIBLE);
            otherWin.setImageResource(R.mipmap.agora_pk_tx_win);
        }
    }
}
