/*
 * Binds each ranking entry after the top three to a row. Each row shows its computed rank number,
 * avatar, nickname, contribution value and a shared coin label. The label is fetched again each
 * time a row is bound.
 */
package com.seltera.userinfo.business.contribution.view;

import android.widget.ImageView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.ui.AppConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.ImageLoader;
import com.seltera.userinfo.R;
import com.seltera.userinfo.module.contribution.ContributionItem;

public class ContributionListAdapter extends BaseQuickAdapter<ContributionItem, BaseViewHolder> {
    public ContributionListAdapter() {
        super(R.layout.userinfo_item_contribution_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContributionItem item) {
        String coin = AppConfig.getInstance().getString2(R.string.basebiz_coin_with_blank);
        helper.setText(R.id.tv_coin_with_blank, coin);
        // list entries start at rank 4, the top three are shown separately
        helper.setText(R.id.tv_index, ConfigStrings.decode("") + (helper.getAdapterPosition() + 4));
        ImageView avatarView = helper.getView(R.id.iv_avatar);
        ImageLoader.loadImage(mContext, item.getIAvatarUrl(), avatarView);
        helper.setText(R.id.tv_nickname, item.getINickName());
        helper.setText(R.id.tv_contribution_value, item.getIContributionMiBiNumber());
    }
}
