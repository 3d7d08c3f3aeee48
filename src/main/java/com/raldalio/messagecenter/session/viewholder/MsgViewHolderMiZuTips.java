/*
 * Shows a centred tip inside a chat asking the user to upgrade, with a button that opens another
 * screen. bindContentView sets the tip text from an AppConfig string resource and attaches a click
 * listener that navigates through Router to a decoded route with two int extras, 6 and 0.
 * isMiddleItem returning true places the item in the middle of the list instead of on either side,
 * and no read receipt is shown.
 */
package com.raldalio.messagecenter.session.viewholder;

import android.view.View;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.ui.AppConfig;
import com.raldalio.messagecenter.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;

public class MsgViewHolderMiZuTips extends MsgViewHolderBase {

    private TextView tx_button_open_mizu;
    private TextView message_item_avchat_state;

    public MsgViewHolderMiZuTips(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_mizutips;
    }

    @Override
    protected void inflateContentView() {
        tx_button_open_mizu = findViewById(R.id.tx_button_open_mizu);
        message_item_avchat_state = findViewById(R.id.message_item_avchat_state);
    }

    @Override
    protected void bindContentView() {
        // Set on every bind, so a recycled holder always shows the same tip.
        message_item_avchat_state.setText(AppConfig.getInstance().getString2(R.string.msgcenter_open_vip_to_chat_god));
        tx_button_open_mizu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteBuilder routeBuilder = Router.getInstance().route(ConfigStrings.decode(""));
                // Both extras are fixed values, the same for every message shown with this holder.
                routeBuilder.putInt(ConfigStrings.decode(""), 6);
                routeBuilder.putInt(ConfigStrings.decode(""), 0);
                routeBuilder.navigate(context);
            }
        });
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    private void handleTextNotification(String text) {
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

}
