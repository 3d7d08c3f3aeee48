// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.model.CustomNotificationConfig (not served with this
// API): push and unread-count switches of a custom notification.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomNotificationConfig implements Serializable {
    public boolean enablePush = true;
    public boolean enablePushNick = false;
    public boolean enableUnreadCount = true;
}
