// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.MessageNotifierCustomizationCompat (not served with this
// API): the customization with a styled ticker.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MessageNotifierCustomizationCompat extends MessageNotifierCustomization {
    CharSequence makeTickerChars(String nick, IMMessage message);
}
