// Stand-in for the NIM IM SDK's RTS tunnel tags com.netease.nimlib.rts.protocol.packet.tag.tunnel.TunnelTag (missing
// from the checkout): the property tag of each tunnel notice field.
package com.netease.nimlib.rts.protocol.packet.tag.tunnel;

public enum TunnelTag {
    UID(1), TUNNEL_TYPE(2), BACKUP_ADDRS(3), SECONDARY_ADDRS(4), EXTRA_INFO(5);

    private final int tag;

    TunnelTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
