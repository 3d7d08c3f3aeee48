/*
 * Binds donor rows for a live room's gift list: avatar, nickname, anchor_gold value, a grade
 * badge, and a rank icon for the first four rows. Taps on the avatar are reported through the
 * adapter's child-click listener.
 */
package com.zenrivio.agora.business.live.liveroom;

import android.view.View;
import android.widget.ImageView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.UserDonateBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.util.BitmapUtil;

import java.util.List;

public class GiftUserAdapter extends BaseQuickAdapter<UserDonateBean, BaseViewHolder> {

    public GiftUserAdapter(List<UserDonateBean> data) {
        super(R.layout.agora_item_liveroom_send_gift_user, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserDonateBean item) {
        ImageLoader.loadImage(mContext, item.getAvatar(),
                (ImageView) holder.getView(R.id.iv_user_avatar));
        holder.setText(R.id.tv_user_name, item.getNickname());
        holder.setText(R.id.tv_user_send_value, item.getAnchor_gold());
        // Appending "" turns the grade number into text for the label.
        holder.setText(R.id.tv_level, item.getUser_grade() + "");
        // Passes false as the second flag, where HeadImageAdapter passes whether the user is an
        // anchor.
        holder.setBackgroundRes(R.id.rl_level, BitmapUtil.getGradeBackground(item.getUser_grade(), false));
        // Reset to visible first, because a recycled row may have been hidden by the default case.
        holder.getView(R.id.iv_user_rank_icon).setVisibility(View.VISIBLE);
        // Rank comes from adapter position, not from the item, so badge order follows list order.
        // For example, position 2 shows the third badge, and position 4 hides the icon.
        switch (holder.getAdapterPosition()) {
            case 0:
                holder.setImageResource(R.id.iv_user_rank_icon, R.mipmap.agora_liveroom_close_small_no_1);
                break;
            case 1:
                holder.setImageResource(R.id.iv_user_rank_icon, R.mipmap.agora_liveroom_close_small_no_2);
                break;
            case 2:
                holder.setImageResource(R.id.iv_user_rank_icon, R.mipmap.agora_liveroom_close_small_no_3);
                break;
            case 3:
                holder.setImageResource(R.id.iv_user_rank_icon, R.mipmap.agora_liveroom_close_small_no_4);
                break;
            default:
                holder.getView(R.id.iv_user_rank_icon).setVisibility(View.GONE);
                break;
        }
        holder.addOnClickListener(R.id.iv_user_avatar);
    }
}
