// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.nos.model.NosTransferInfo (not served with this API): a NOS transfer's state. Only the type is used (j.b hands it to the observers).
package com.netease.nimlib.sdk.nos.model;

public class NosTransferInfo implements java.io.Serializable {
}
