/*
 * Renders an ended-call bubble that shows only an icon taken from an OverTalkAttachment: type 1
 * gives the video icon, any other type the voice icon. It shows no read receipt, and a tap does
 * nothing.
 */
package com.raldalio.messagecenter.session.viewholder;

import android.widget.ImageView;

import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.session.attachment.OverTalkAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class MsgViewHolderOverTalk extends MsgViewHolderBase {
    private ImageView typeImage;

    public MsgViewHolderOverTalk(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_over_talk;
    }

    @Override
    protected void inflateContentView() {
        typeImage = (ImageView) findViewById(R.id.message_item_avchat_type_img);

    }

    @Override
    protected void bindContentView() {
        // Without an attachment the icon keeps whatever a previous bind of this recycled holder
        // set.
        if (message.getAttachment() == null) {
            return;
        }

        MsgAttachment attachment = message.getAttachment();
        // Attachments of any other class also leave the icon unchanged.
        if (attachment instanceof OverTalkAttachment) {
            OverTalkAttachment miAVChatAttachment = (OverTalkAttachment) attachment;
            if (miAVChatAttachment.getType() == 1) {
                typeImage.setImageResource(R.mipmap.msgcenter_chat_ic_msgvideo);
            } else {
                typeImage.setImageResource(R.mipmap.msgcenter_chat_ic_msgvoice);
            }
        }
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    protected void onItemClick() {

    }
}
