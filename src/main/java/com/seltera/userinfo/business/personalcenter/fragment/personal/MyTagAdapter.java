/*
 * Shows the user's own tag strings, one per cell, each with one of three background drawables
 * chosen from the row's adapter position.
 */
package com.seltera.userinfo.business.personalcenter.fragment.personal;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltera.userinfo.R;

import java.util.List;

public class MyTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MyTagAdapter(List<String> data) {
        super(R.layout.userinfo_item_my_tag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // cycle through three tag backgrounds by position
        if (helper.getAdapterPosition() % 3 == 0) {
            // Positions wrap through the three drawables: 0, 3 and 6 get bg_01, 4 gets bg_02 (4 %
            // 3 = 1), and 5 gets bg_03.
            helper.setBackgroundRes(R.id.textView, R.drawable.userinfo_tags_bg_01);
        } else if (helper.getAdapterPosition() % 3 == 1) {
            helper.setBackgroundRes(R.id.textView, R.drawable.userinfo_tags_bg_02);
        } else {
            helper.setBackgroundRes(R.id.textView, R.drawable.userinfo_tags_bg_03);
        }
        // The text is set after the background, so each recycled holder gets both updated on every
        // bind.
        helper.setText(R.id.textView, item);
    }
}
