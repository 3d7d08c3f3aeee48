// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.event.model.Event (not served with this API): a subscribed event. Only the type is used (j.b hands it to the observers).
package com.netease.nimlib.sdk.event.model;

public class Event implements java.io.Serializable {
}
