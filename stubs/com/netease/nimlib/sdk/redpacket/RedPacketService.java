// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.redpacket.RedPacketService (not served with this API): a
// service the SDK's dispatcher registers; the app calls none of its methods, so it has none here.
package com.netease.nimlib.sdk.redpacket;

public interface RedPacketService {
}
