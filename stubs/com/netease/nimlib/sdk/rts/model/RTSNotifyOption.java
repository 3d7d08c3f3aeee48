// Stand-in for the NIM SDK's com.netease.nimlib.sdk.rts.model.RTSNotifyOption (not served with this API): how the
// push notice of an RTS session is shown; Serializable, as it travels with the incoming-call record.
package com.netease.nimlib.sdk.rts.model;

import java.io.Serializable;

public class RTSNotifyOption implements Serializable {
    public boolean apnsInuse = true;
    public boolean apnsBadge = true;
    public boolean apnsWithPrefix = false;
    public String apnsContent;
    public String apnsPayload;
    public String apnsSound;
    public String extendMessage;
}
