// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.model.HandleQuickCommentOption (not served with this API): a quick comment added or removed. Only the type is used (j.b hands it to the observers).
package com.netease.nimlib.sdk.msg.model;

public class HandleQuickCommentOption implements java.io.Serializable {
}
