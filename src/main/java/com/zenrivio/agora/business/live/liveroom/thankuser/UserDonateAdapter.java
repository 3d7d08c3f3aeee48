/*
 * Fills each row of the donor list from a UserDonateBean: the avatar picture, the name, the level,
 * the coins given and the follow label. Taps on the avatar, chat and follow views are not handled
 * here. The adapter passes them to whatever child-click listener its owner sets, with the view id
 * telling them apart.
 */
package com.zenrivio.agora.business.live.liveroom.thankuser;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.ImageLoader;
import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.UserDonateBean;

import java.util.List;

/**
 * The donors of a broadcast: avatar, name, level, coins given, and the chat and follow buttons.
 */
public class UserDonateAdapter extends BaseQuickAdapter<UserDonateBean, BaseViewHolder> {

    public UserDonateAdapter(List<UserDonateBean> data) {
        super(R.layout.agora_item_thank_user, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDonateBean item) {
        ImageLoader.loadImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.user_avatar));
        helper.setText(R.id.tv_nickname, item.getNickname());
        // The level is joined to a prefix, for example 12 shows as "Lv12".
        helper.setText(R.id.tv_user_grade, "Lv" + item.getUser_grade());
        // The coin amount is already text. String.valueOf turns a null amount into the text
        // "null", not an empty label.
        helper.setText(R.id.tv_anchor_gold, String.valueOf(item.getAnchor_gold()));
        // Only an is_follow of exactly 1 shows the followed label. Any other value, 0 included,
        // shows the follow label.
        helper.setText(R.id.tv_follow, item.getIs_follow() == 1 ? "已关注" : "关注");
        // These register the view ids with the adapter's child-click listener, so the owner tells
        // the three taps apart by id.
        helper.addOnClickListener(R.id.user_avatar);
        helper.addOnClickListener(R.id.tv_chat_message);
        helper.addOnClickListener(R.id.tv_follow);
    }
}
