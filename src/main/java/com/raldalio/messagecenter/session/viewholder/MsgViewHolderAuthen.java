/*
 * Shows an authentication notice. The attachment's message goes into the first line, and the
 * second line is picked by attachment type. Tapping the item routes to a screen with the current
 * user's id. Both bubble backgrounds return 0, and no read receipt is shown.
 */
package com.raldalio.messagecenter.session.viewholder;

import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.session.attachment.AuthenAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.UserManager;

public class MsgViewHolderAuthen extends MsgViewHolderBase {

    private TextView tip_text, tip_text2;

    public MsgViewHolderAuthen(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_authen;
    }

    @Override
    protected void inflateContentView() {
        tip_text = (TextView) view.findViewById(R.id.tip_text);
        tip_text2 = (TextView) view.findViewById(R.id.tip_text2);
    }

    @Override
    protected void bindContentView() {

        if (message.getAttachment() == null) {
            return;
        }

        // The cast assumes the attachment is an AuthenAttachment; a non-null attachment of any
        // other type throws ClassCastException here.
        AuthenAttachment attachment = (AuthenAttachment) message.getAttachment();

        tip_text.setText(attachment.getMsg());

        // Type 1 selects one string, and every other value, including 0 or negatives, selects the
        // other.
        if (attachment.getType() == 1) {
            tip_text2.setText(ConfigStrings.getString(""));
        } else {
            tip_text2.setText(ConfigStrings.getString(""));
        }
    }


    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected void onItemClick() {
        RouteBuilder ro = Router.getInstance().build(ConfigStrings.getString(""));
        ro.withInt(ConfigStrings.getString(""), UserManager.getInstance(context).getUserId());
        ro.navigate(context);
    }
}
