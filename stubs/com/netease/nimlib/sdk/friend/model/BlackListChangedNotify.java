// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.friend.model.BlackListChangedNotify (not served with this API): a change of the black list. Only the type is used (j.b hands it to the observers).
package com.netease.nimlib.sdk.friend.model;

public class BlackListChangedNotify implements java.io.Serializable {
}
