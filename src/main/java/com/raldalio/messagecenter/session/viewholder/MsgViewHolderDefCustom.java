/*
 * Shows a DefaultCustomAttachment as plain text by overriding the text holder's getDisplayText.
 * The text joins a prefix, the attachment type, a separator and the content; for example, type 7
 * and content "hi" give prefix + "7" + separator + "hi". Any other attachment type, or no
 * attachment, yields an empty string.
 */
package com.raldalio.messagecenter.session.viewholder;

import com.cymenia.ConfigStrings;
import com.raldalio.messagecenter.session.attachment.DefaultCustomAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class MsgViewHolderDefCustom extends MsgViewHolderText {
    public MsgViewHolderDefCustom(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getDisplayText() {

        String msgtext = "";
        MsgAttachment attachment = message.getAttachment();

        if (attachment instanceof DefaultCustomAttachment) {
            DefaultCustomAttachment da = (DefaultCustomAttachment) attachment;
            msgtext = ConfigStrings.getString("") + da.getType() + ConfigStrings.getString("") + da.getContent();
        }

        return msgtext;
    }
}
