// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.model.CustomMessageConfig (not served with this API): a
// message's push switches.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    public boolean enablePush = true;
    public boolean enablePushNick = true;
    public boolean enableUnreadCount = true;
}
