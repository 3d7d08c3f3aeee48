// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.friend.model.MuteListChangedNotify (not served with this API): a change of the mute list. Only the type is used (j.b hands it to the observers).
package com.netease.nimlib.sdk.friend.model;

public class MuteListChangedNotify implements java.io.Serializable {
}
