// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.model.RecentSession (not served with this API): a session of the cloud's recent-session list. Only the type is used (j.b hands it to the observers).
package com.netease.nimlib.sdk.msg.model;

public class RecentSession implements java.io.Serializable {
}
