/*
 * Message list row that shows a message's text content in one centered TextView and hides the read
 * receipt. mTvTip is found in inflateContentView and must be set before bindContentView uses it.
 */
package com.raldalio.messagecenter.session.attachment.tipmsg;

import android.widget.TextView;

import com.raldalio.messagecenter.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 提示消息：居中显示一行文字
 */
public class MsgViewHolderTip extends MsgViewHolderBase {
    private TextView mTvTip;

    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.msgcenter_message_item_tip;
    }

    @Override
    protected void inflateContentView() {
        mTvTip = findViewById(R.id.message_item_tip_text);
    }

    @Override
    protected void bindContentView() {
        mTvTip.setText(message.getContent());
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }
}
