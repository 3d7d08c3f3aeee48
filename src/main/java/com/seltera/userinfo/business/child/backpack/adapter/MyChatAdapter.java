/*
 * Binds decoration items to the shared backpack row: an image loaded through the owning fragment,
 * the name, the expiry text and a button set by status. Taps on the button reach the owner as
 * child clicks, and the owner decides what "use" does.
 */
package com.seltera.userinfo.business.child.backpack.adapter;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltera.userinfo.R;
import com.seltera.userinfo.bean.BackpackBean;
import com.sollanor.tool.ImageLoader;

import java.util.List;

/** Rows of backpack decorations (chat frames, entrance effects, avatar frames) with a "use" button. */
public class MyChatAdapter extends BaseQuickAdapter<BackpackBean, BaseViewHolder> {
    private final Fragment fragment;

    public MyChatAdapter(List<BackpackBean> data, Fragment fragment) {
        super(R.layout.userinfo_item_backpack, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, BackpackBean item) {
        ImageLoader.loadImageForFragment(fragment, item.getImages(), helper.getView(R.id.iv_item_image));
        helper.setText(R.id.tv_item_name, item.getName());
        helper.setText(R.id.tv_item_remark, item.getExpire_time());
        // Status 1 shows "In use" and the next line disables the button. Any other value shows
        // "Use" and leaves the button enabled, so status 0 gives an active "Use".
        helper.setText(R.id.tv_using_now_button, item.getStatus() == 1 ? "In use" : "Use");
        helper.getView(R.id.tv_using_now_button).setEnabled(item.getStatus() != 1);
        helper.addOnClickListener(R.id.tv_using_now_button);
    }
}
