/*
 * Shows the comment tags from a user's profile in a grid, one cell per tag with its title and its
 * count, where large counts are capped.
 */
package com.seltera.userinfo.business.personalcenter.fragment.personal;

import com.cymenia.ConfigStrings;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltera.userinfo.R;
import com.seltera.userinfo.business.personalcenter.bean.UserInfo;

import java.util.List;

public class CommentTagAdapter extends BaseQuickAdapter<UserInfo.TagInfo, BaseViewHolder> {

    public CommentTagAdapter(List<UserInfo.TagInfo> data) {
        super(R.layout.userinfo_item_user_commiy_tag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo.TagInfo item) {
        helper.setText(R.id.tv_title, item.getTitle());
        String num;
        // Counts of 100 or more show a fixed configured string instead of the digits, so 150 shows
        // that string while 99 shows "99".
        if (item.getNum() > 99) {
            num = ConfigStrings.getString("");

        } else {
            num = String.valueOf(item.getNum());
        }
        helper.setText(R.id.tv_num, num);
    }
}
