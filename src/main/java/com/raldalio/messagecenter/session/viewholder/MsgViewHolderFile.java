/*
 * Message list row that shows a file message's display name. The layout comes from
 * getContentResId, and the name view is found in inflateContentView before bindContentView fills
 * it.
 */
package com.raldalio.messagecenter.session.viewholder;

import android.widget.TextView;

import com.raldalio.messagecenter.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

/**
 * 文件消息：显示文件名
 */
public class MsgViewHolderFile extends MsgViewHolderBase {
    private TextView mTvFileName;

    public MsgViewHolderFile(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.msgcenter_message_item_file;
    }

    @Override
    protected void inflateContentView() {
        mTvFileName = findViewById(R.id.message_item_file_name);
    }

    @Override
    protected void bindContentView() {
        // The cast requires this row to be bound only to messages carrying a FileAttachment; any
        // other attachment throws ClassCastException here.
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        mTvFileName.setText(attachment.getDisplayName());
    }
}
