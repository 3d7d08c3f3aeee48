// Stand-in for the NIM SDK's com.netease.nimlib.sdk.rts.model.RTSNotifyOption (not served with this API): how the
// push notice of an RTS session is shown.
package com.netease.nimlib.sdk.rts.model;

public class RTSNotifyOption {
    public boolean apnsInuse = true;
    public boolean apnsBadge = true;
    public boolean apnsWithPrefix = false;
    public String apnsContent;
    public String apnsPayload;
    public String apnsSound;
    public String extendMessage;
}
