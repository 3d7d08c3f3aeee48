// Stand-in for the NIM IM SDK's com.netease.nimlib.push.packet.stream.PacketReader (missing from the checkout): reads a
// link packet's fields little-endian from a buffer.
package com.netease.nimlib.push.packet.stream;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PacketReader {
    private final ByteBuffer buffer;

    public PacketReader(ByteBuffer buffer) {
        this.buffer = buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    public int readInt() {
        return buffer.getInt();
    }

    public short readShort() {
        return buffer.getShort();
    }

    public byte readByte() {
        return buffer.get();
    }
}
