// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.model.BroadcastMessage (not served with this API): a broadcast message. Only the type is used (j.b hands it to the observers).
package com.netease.nimlib.sdk.msg.model;

public class BroadcastMessage implements java.io.Serializable {
}
