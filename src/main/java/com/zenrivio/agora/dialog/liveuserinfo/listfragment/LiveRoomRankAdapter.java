/*
 * Binds LiveRoomUserListInfo items to a contribution ranking list in which the row layout depends
 * on adapter position. Position 0 shows a dedicated top layout, positions 1 and 2 use medal
 * artwork, and later rows show a numbered label. Every row shows the avatar, the nickname and the
 * coin amount as styled HTML text, followed by the unit taken from AppConfig.
 */
package com.zenrivio.agora.dialog.liveuserinfo.listfragment;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.LiveRoomUserListInfo;
import com.mivomex.base.ui.AppConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.ImageLoader;

public class LiveRoomRankAdapter extends BaseQuickAdapter<LiveRoomUserListInfo, BaseViewHolder> {

    public LiveRoomRankAdapter(RecyclerView recyclerView) {
        super(R.layout.agora_item_liveroom_rank_userlist);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveRoomUserListInfo item) {

        // The first row fills the ll_first_item views and hides the default layout, so the medal
        // and number views below are not touched for it.
        if (helper.getAdapterPosition() == 0){
            helper.getView(R.id.ll_first_item).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_default_item).setVisibility(View.GONE);
            ImageLoader.loadImage(mContext, item.getAvatar(),
                    ((ImageView)helper.getView(R.id.civ_live_first_avatar)));
            helper.setText(R.id.tv_live_first_username, item.getNickname());
            // The coin value sits in a colored font tag after the word for contribution and is
            // followed by the user unit. Html.fromHtml turns this into styled text, so a coin
            // value of 500 appears in the highlight color.
            String retryCount =  "贡献 <font color='#FF408d'> " + item.getCoin() + "</font> " + AppConfig.getInstance().getUserUnit();
            helper.setText(R.id.tv_live_first_coin, Html.fromHtml(retryCount));

        }else {

            // Positions 1 and 2 swap in the second- and third-place background and icon and hide
            // the number text.
            if (helper.getAdapterPosition() == 1){
                helper.setBackgroundRes(R.id.rl_rank_list_avatar_bg, R.mipmap.agora_userlist_rank_no2_bg);
                helper.setImageResource(R.id.im_rank_list_icon, R.mipmap.agora_userlist_rank_no2);
                helper.getView(R.id.tv_rank_list_number).setVisibility(View.GONE);
                helper.getView(R.id.im_rank_list_icon).setVisibility(View.VISIBLE);
            }else if (helper.getAdapterPosition() == 2){
                helper.setBackgroundRes(R.id.rl_rank_list_avatar_bg, R.mipmap.agora_userlist_rank_no3_bg);
                helper.setImageResource(R.id.im_rank_list_icon, R.mipmap.agora_userlist_rank_no3);
                helper.getView(R.id.tv_rank_list_number).setVisibility(View.GONE);
                helper.getView(R.id.im_rank_list_icon).setVisibility(View.VISIBLE);
            }else {
                // A resource id of zero clears the medal background, which is needed because a
                // recycled holder may still carry second- or third-place art.
                helper.setBackgroundRes(R.id.rl_rank_list_avatar_bg, 0);
                helper.getView(R.id.im_rank_list_icon).setVisibility(View.GONE);
                helper.getView(R.id.tv_rank_list_number).setVisibility(View.VISIBLE);
                // The label is one-based, so position 3 reads NO.4.
                helper.setText(R.id.tv_rank_list_number, "NO." + (helper.getAdapterPosition()+1));
            }

            // Both layouts get their visibility set on every bind, so a holder reused between the
            // first row and the others shows the correct one.
            helper.getView(R.id.ll_first_item).setVisibility(View.GONE);
            helper.getView(R.id.ll_default_item).setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mContext, item.getAvatar(),
                    ((ImageView)helper.getView(R.id.civ_live_list_avatar)));
            helper.setText(R.id.tv_live_list_username, item.getNickname());
            String retryCount =  "贡献 <font color='#FF408d'> " + item.getCoin() + "</font> " + AppConfig.getInstance().getUserUnit();
            helper.setText(R.id.tv_live_list_coin, Html.fromHtml(retryCount));

        }

    }


}
