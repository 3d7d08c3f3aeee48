// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.NimStrings (not served with this API): the texts of the SDK's
// notifications.
package com.netease.nimlib.sdk;

public class NimStrings {
    public String status_bar_ticker_text = "%s: new message";
    public String status_bar_hidden_message_content = "You have a new message";
    public String status_bar_multi_messages_incoming = "%d new messages";
}
