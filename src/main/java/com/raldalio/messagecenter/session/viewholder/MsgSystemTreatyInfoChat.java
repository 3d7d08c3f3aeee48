/*
 * Shows a centred system item, since isMiddleItem returns true, using the nim_message_item_tready
 * layout. Inflation and binding are both empty, so the item shows only what the layout itself
 * holds, whatever the message contains, and no read receipt is displayed.
 */
package com.raldalio.messagecenter.session.viewholder;

import android.widget.TextView;

import com.raldalio.messagecenter.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgSystemTreatyInfoChat extends MsgViewHolderBase {

    private TextView tx_button_open_mizu;

    public MsgSystemTreatyInfoChat(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_tready;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void bindContentView() {
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    private void handleTextNotification(final String text) {
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

}
