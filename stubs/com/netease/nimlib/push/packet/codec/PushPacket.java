// Stand-in for the NIM IM SDK's com.netease.nimlib.push.packet.codec.PushPacket (missing from the checkout): a received
// packet around the payload the link process handed over (here the answer).
package com.netease.nimlib.push.packet.codec;

public class PushPacket {
    private final Object payload;

    public PushPacket(Object payload) {
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }
}
