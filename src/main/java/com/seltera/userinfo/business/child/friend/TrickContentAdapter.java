/*
 * Binds each ResourceInfo to a userinfo_item_content_trick row. Type 1 shows the text content,
 * while types 2, 3 and 4 show the file name. The delete icon is registered so that the host's
 * item-child click listener receives its taps.
 */
package com.seltera.userinfo.business.child.friend;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltera.userinfo.R;
import com.seltera.userinfo.bean.ResourceInfo;

public class TrickContentAdapter extends BaseQuickAdapter<ResourceInfo, BaseViewHolder> {

    public TrickContentAdapter() {
        super(R.layout.userinfo_item_content_trick);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResourceInfo item) {
        // Without this registration, taps on iv_btn_delete would never reach the item-child
        // listener.
        helper.addOnClickListener(R.id.iv_btn_delete);
        // A type outside 1 to 4 sets no text, so a recycled row keeps the name it showed before.
        if (item.getContent_type() == 1) {
            helper.setText(R.id.tv_name, item.getContent());
        } else if (item.getContent_type() == 2) {
            helper.setText(R.id.tv_name, item.getFilename());
        } else if (item.getContent_type() == 3) {
            helper.setText(R.id.tv_name,item.getFilename());
        } else if (item.getContent_type() == 4) {
            helper.setText(R.id.tv_name,item.getFilename());
        }
    }
}
