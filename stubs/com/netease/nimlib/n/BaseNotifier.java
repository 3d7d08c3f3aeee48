// Stand-in for the NIM IM SDK's own com.netease.nimlib.n.BaseNotifier (missing from the checkout): the base of the
// notification styles MergedNotifier and BadgeNotifier, with the texts they share.
package com.netease.nimlib.n;

import android.content.Context;

import com.netease.nimlib.c_2;
import com.netease.nimlib.recent.ChatMessage;
import com.netease.nimlib.sdk.NimStrings;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public abstract class BaseNotifier extends g {

    public BaseNotifier(Context context) {
        super(context);
    }

    protected NimStrings getNimStrings() {
        return c_2.w();
    }

    /** The sender's name in a one-to-one chat, else the app's name. */
    protected String getSessionTitle(ChatMessage message, String nick) {
        if (message.getSessionType() == SessionTypeEnum.P2P) {
            return nick;
        }
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    protected String getDefaultText() {
        return getNimStrings().status_bar_hidden_message_content;
    }
}
