/*
 * Binds each comment tag to a grid cell showing its title and count. Counts above 99 are replaced
 * by one fixed configured string.
 */
package com.seltera.userinfo.business.personal.commit;

import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltera.userinfo.R;
import com.seltera.userinfo.bean.GetCommentTagListRespBean;

public class CommitTagAdapter extends BaseQuickAdapter<GetCommentTagListRespBean.TagBean, BaseViewHolder> {

    public CommitTagAdapter() {
        // Each cell inflates this item layout, which must contain tv_title and tv_num.
        super(R.layout.userinfo_item_personal_center_commiy_list_adapter);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetCommentTagListRespBean.TagBean item) {
        TextView textTag = helper.getView(R.id.tv_title);
        TextView tvNum = helper.getView(R.id.tv_num);
        textTag.setText(item.getTitle());
        // For example, 99 shows as "99", while 100 or 150 show the configured string in place of
        // the number.
        tvNum.setText(item.getNum() > 99 ? ConfigStrings.getString("") : String.valueOf(item.getNum()));
    }
}
