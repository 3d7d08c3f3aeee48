// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.MessageNotifierCustomization (not served with this API):
// the app's own ticker and revoke texts for notifications.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MessageNotifierCustomization {
    String makeTicker(String nick, IMMessage message);

    String makeRevokeMsgTip(String revokeAccount, IMMessage item);
}
