/*
 * Renders a system chat message that asks the user to renew. The base holder gets the layout from
 * getContentResId, looks up the two text views in inflateContentView, and then calls
 * bindContentView for each message, so both fields are set before any bind reads them. A bind
 * shows a fixed renewal prompt first. Only a SystemMizuTipsAttachment replaces that prompt with
 * its own content, sets the button label and attaches a router navigation to the button.
 */
package com.raldalio.messagecenter.session.viewholder;

import android.view.View;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.ui.AppConfig;
import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.session.attachment.SystemMizuTipsAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;

public class MsgSystemMiZuVipInfoChat extends MsgViewHolderBase {

    private TextView message_item_mizuinfo_content;

    private TextView message_item_mizuinfo_button;

    public MsgSystemMiZuVipInfoChat(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_mizuvip;
    }

    @Override
    protected void inflateContentView() {
        message_item_mizuinfo_button = findViewById(R.id.message_item_mizuinfo_button);
        message_item_mizuinfo_content = findViewById(R.id.message_item_mizuinfo_content);
    }

    @Override
    protected void bindContentView() {

        // Returning here touches no view, so the text and any click listener stay as the last bind
        // left them.
        if (message.getAttachment() == null) {
            return;
        }

        // This is the default text. Any attachment that is not a SystemMizuTipsAttachment keeps it
        // and gets no button listener.
        message_item_mizuinfo_content.setText(AppConfig.getInstance().getString2(R.string.msgcenter_please_renew_to_get_service));

        if (message.getAttachment() instanceof SystemMizuTipsAttachment) {

            SystemMizuTipsAttachment tipsAttachment = (SystemMizuTipsAttachment) message.getAttachment();

            message_item_mizuinfo_content.setText(tipsAttachment.getContent());

            // The button label is chosen by whether the attachment type is -1 or any other value.
            if (tipsAttachment.getType() == -1) {
                message_item_mizuinfo_button.setText(ConfigStrings.getString(""));
            } else {
                message_item_mizuinfo_button.setText(ConfigStrings.getString(""));
            }

            // The listener is replaced on every bind. The route carries two int extras, 6 and 0,
            // and navigates with the holder's context.
            message_item_mizuinfo_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouteBuilder ro = Router.getInstance().build(ConfigStrings.getString(""));
                    ro.withInt(ConfigStrings.getString(""), 6);
                    ro.withInt(ConfigStrings.getString(""), 0);
                    ro.navigate(context);
                }
            });
        }
    }

    /**
     * Tapping the bubble does nothing; only the button navigates.
     */
    @Override
    protected void onItemClick() {

    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

}
