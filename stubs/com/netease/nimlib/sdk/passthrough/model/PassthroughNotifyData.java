// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.passthrough.model.PassthroughNotifyData (not served with this API): pass-through data from the server. Only the type is used (j.b hands it to the observers).
package com.netease.nimlib.sdk.passthrough.model;

public class PassthroughNotifyData implements java.io.Serializable {
}
