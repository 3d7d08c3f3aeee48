// Stand-in for the NIM IM SDK's com.netease.nimlib.push.net.trace.PacketSegment (missing from the checkout): the first
// bytes of one received read, copied.
package com.netease.nimlib.push.net.trace;

class PacketSegment {
    private final byte[] data;

    PacketSegment(byte[] source, int length) {
        data = new byte[Math.min(length, source.length)];
        System.arraycopy(source, 0, data, 0, data.length);
    }

    byte[] data() {
        return data;
    }

    int length() {
        return data.length;
    }
}
