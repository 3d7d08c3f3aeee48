// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.model.TeamMessageReceipt (not served with this API): a read receipt of a team message. Only the type is used (j.b hands it to the observers).
package com.netease.nimlib.sdk.msg.model;

public class TeamMessageReceipt implements java.io.Serializable {
}
