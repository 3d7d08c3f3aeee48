/*
 * Binds each donor to a contribution-ranking row. Ranks 1 to 3 show a medal image in place of the
 * index text, and any other rank shows "No." followed by the number. Every row also shows the
 * avatar, nickname and contribution value.
 */
package com.zenrivio.agora.business.live.liveroom.pk.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.DonorListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.ImageLoader;

public class DonorRankAdapter extends BaseQuickAdapter<DonorListBean.DonorBean, BaseViewHolder> {

    public DonorRankAdapter() {
        super(R.layout.agora_item_dialog_contribution);
    }

    @Override
    protected void convert(BaseViewHolder helper, DonorListBean.DonorBean item) {
        ImageView iv_user_top_3 = helper.getView(R.id.iv_user_top_3);
        TextView tv_index = helper.getView(R.id.tv_index);
        int rank = item.getRank();
        // Each branch sets the visibility of both views because rows are recycled. INVISIBLE,
        // rather than GONE, keeps the hidden view's space so the columns stay aligned; rank 7, for
        // example, shows "No.7" with the medal hidden.
        if (rank == 1){
            tv_index.setVisibility(View.INVISIBLE);
            iv_user_top_3.setVisibility(View.VISIBLE);
            iv_user_top_3.setBackgroundResource(R.mipmap.agora_ic_no1);
        }else if (rank == 2){
            tv_index.setVisibility(View.INVISIBLE);
            iv_user_top_3.setVisibility(View.VISIBLE);
            iv_user_top_3.setBackgroundResource(R.mipmap.agora_ic_no2);
        }else if (rank == 3){
            tv_index.setVisibility(View.INVISIBLE);
            iv_user_top_3.setVisibility(View.VISIBLE);
            iv_user_top_3.setBackgroundResource(R.mipmap.agora_ic_no3);
        }else{
            tv_index.setVisibility(View.VISIBLE);
            iv_user_top_3.setVisibility(View.INVISIBLE);
            helper.setText(R.id.tv_index,"No."+rank);
        }

        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        ImageLoader.loadImage(mContext,item.getAvatar(),iv_avatar);
        helper.setText(R.id.tv_nickname,item.getNickname());
        helper.setText(R.id.tv_contribution_value,item.getFighting());
    }
}
