// Stand-in for the NIM SDK's native RTS net client's com.netease.nimlib.rts.internal.net.user_info (missing from the
// checkout): a peer that joined the tunnel.
package com.netease.nimlib.rts.internal.net;

public class user_info {
    public long clientid;
}
