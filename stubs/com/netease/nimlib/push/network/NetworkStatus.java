// Stand-in for the NIM IM SDK's com.netease.nimlib.push.network.NetworkStatus (missing from the checkout): the kinds
// of network change the monitor reports.
package com.netease.nimlib.push.network;

public class NetworkStatus {
    public enum NetworkEvent {
        CONNECTED, DISCONNECTED, CHANGED
    }
}
