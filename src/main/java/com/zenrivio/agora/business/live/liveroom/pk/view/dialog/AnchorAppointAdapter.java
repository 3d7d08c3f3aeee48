/*
 * Binds each anchor in the PK appointment list to a row showing avatar, nickname and grade number
 * on a grade-based background, plus an invite button. The button's clicks reach whoever set the
 * adapter's child-click listener. The mode given to the constructor decides whether the row's team
 * icon is updated; in mode 1 the icon is left as the layout defines it.
 */
package com.zenrivio.agora.business.live.liveroom.pk.view.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.AnchorPKListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.util.BitmapUtil;

public class AnchorAppointAdapter extends BaseQuickAdapter<AnchorPKListBean.AnchorInfo, BaseViewHolder> {

    private int mode = 1;
    private final int MODE_APPOINT = 1;

    public AnchorAppointAdapter(int mode) {
        super(R.layout.agora_item_dialog_pk_appoint);
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, AnchorPKListBean.AnchorInfo item) {

        ImageLoader.loadImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.civ_header));
        helper.setText(R.id.tv_anchor, item.getNickname());

        int level = item.getAnchor_grade();

        // The grade is turned into a String first because an int passed to setText is read as a
        // string resource id.
        helper.setText(R.id.tv_anchor_level, level + "");
        ((RelativeLayout) helper.getView(R.id.rl_anchor_level)).setBackgroundResource(BitmapUtil.getLevelBackground(level, true));

        // Routes taps on the invite button to the adapter's OnItemChildClickListener rather than
        // the whole-row click.
        helper.addOnClickListener(R.id.btn_waiting_pk);
        // For any mode other than 1, the icon is shown when a mark URL exists and hidden when it
        // doesn't. The explicit GONE matters because rows are recycled, so an icon from an earlier
        // item would otherwise stay visible.
        if(mode != MODE_APPOINT){
            if(!TextUtils.isEmpty(item.getMark_url())){
                ImageLoader.loadImage(mContext, item.getMark_url(), (ImageView) helper.getView(R.id.iv_team_icon));
                helper.getView(R.id.iv_team_icon).setVisibility(View.VISIBLE);
            }else {
                helper.getView(R.id.iv_team_icon).setVisibility(View.GONE);
            }
        }
    }

}
