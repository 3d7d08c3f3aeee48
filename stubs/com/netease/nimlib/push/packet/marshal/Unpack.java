// Stand-in for the NIM SDK's com.netease.nimlib.push.packet.marshal.Unpack (missing from the checkout): reads a link
// packet's body little-endian, from where the last read stopped.
package com.netease.nimlib.push.packet.marshal;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Unpack {
    private final ByteBuffer buffer;

    public Unpack(ByteBuffer buffer) {
        this.buffer = buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    /** The unread rest of the body (reads through it move on). */
    public ByteBuffer getBuffer() {
        return buffer;
    }

    public long popLong() {
        return buffer.getLong();
    }

    /** Skips a packet's length prefix. */
    public void skipLength() {
        buffer.getInt();
    }
}
