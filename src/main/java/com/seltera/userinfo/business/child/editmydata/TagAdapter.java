/*
 * Shows tag strings in list rows, each row getting one of three background drawables chosen by its
 * adapter position, so neighbouring tags alternate in a fixed cycle.
 */
package com.seltera.userinfo.business.child.editmydata;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltera.userinfo.R;

public class TagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public TagAdapter(Context context) {
        super(R.layout.userinfo_item_my_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The position modulo 3 picks the background: positions 0, 3 and 6 get bg_01, positions 1,
        // 4 and 7 get bg_02, and the rest get bg_03; for example, position 5 gives 5 % 3 = 2, so
        // bg_03.
        if (helper.getAdapterPosition() % 3 == 0) { // 不同位置设定不同背景
            helper.setBackgroundRes(R.id.textView, R.drawable.userinfo_tags_bg_01);
        } else if (helper.getAdapterPosition() % 3 == 1) {
            helper.setBackgroundRes(R.id.textView, R.drawable.userinfo_tags_bg_02);
        } else {
            helper.setBackgroundRes(R.id.textView, R.drawable.userinfo_tags_bg_03);
        }
        helper.setText(R.id.textView, item);
    }
}
