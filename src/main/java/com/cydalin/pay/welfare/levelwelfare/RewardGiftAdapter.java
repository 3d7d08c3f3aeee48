/*
 * Binds each reward of a level card into a pay_item_level_card_info cell with its title, its icon
 * loaded through ImageLoader with the host fragment, and a tag image chosen by reward type. The
 * tag view is made visible at the start of every bind and hidden only when the type matches none
 * of the configured strings. This way a reused cell never keeps a previous item's hidden state.
 */
package com.cydalin.pay.welfare.levelwelfare;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.cymenia.ConfigStrings;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydalin.pay.R;
import com.cydalin.pay.bean.LevelCardBean;
import com.sollanor.tool.ImageLoader;

import java.util.List;

public class RewardGiftAdapter extends BaseQuickAdapter<LevelCardBean.RewardListEntity, BaseViewHolder> {
    /**
     * The fragment is passed to ImageLoader.loadImageForFragment for every icon load.
     */
    private Fragment fragment;
    public RewardGiftAdapter(List<LevelCardBean.RewardListEntity> data, Fragment fragment) {
        super(R.layout.pay_item_level_card_info, data);
        this.fragment=fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, LevelCardBean.RewardListEntity item) {
        helper.setText(R.id.gift_name, item.getTitle());
        ImageView iv_gift = helper.getView(R.id.gift_img);
        ImageLoader.loadImageForFragment(fragment,item.getIcon(), iv_gift);
        // Visibility is reset first because a reused cell may still be GONE from an earlier item
        // with an unmatched type.
        helper.getView(R.id.iv_using_state).setVisibility(View.VISIBLE);
        // pick the tag icon for the reward type
        String type = item.getType();
        // The type is compared in order against five configured strings, and the first match picks
        // the zuoqi, gift, chatframe, entry or headframe tag image.
        if (type.equals(ConfigStrings.getString(""))) {
            helper.setImageResource(R.id.iv_using_state, R.mipmap.pay_lv_gifttag_zuoqi);
        } else if (type.equals(ConfigStrings.getString(""))) {
            helper.setImageResource(R.id.iv_using_state, R.mipmap.pay_lv_gifttag_gift);
        } else if (type.equals(ConfigStrings.getString(""))) {
            helper.setImageResource(R.id.iv_using_state, R.mipmap.pay_lv_gifttag_chatframe);
        } else if (type.equals(ConfigStrings.getString(""))) {
            helper.setImageResource(R.id.iv_using_state, R.mipmap.pay_lv_gifttag_entry);
        } else if (type.equals(ConfigStrings.getString(""))) {
            helper.setImageResource(R.id.iv_using_state, R.mipmap.pay_lv_gifttag_headframe);
        } else {
            // A type that matches none of the strings shows no tag, and the view is removed from
            // the layout.
            helper.getView(R.id.iv_using_state).setVisibility(View.GONE);
        }
    }
}
