// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.model.QueryDirectionEnum (not served with this API):
// history queries go to older or to newer messages than the anchor.
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD, QUERY_NEW
}
