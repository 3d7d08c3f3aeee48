// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.rts.model.RTSNotifyOption (not served with this API): the push
// options of an incoming call, as public fields.
package com.netease.nimlib.sdk.rts.model;

import java.io.Serializable;

public class RTSNotifyOption implements Serializable {
    public boolean apnsInuse;
    public boolean apnsBadge;
    public boolean apnsWithPrefix;
    public String apnsContent;
    public String apnsPayload;
    public String apnsSound;
    public String extendMessage;
}
