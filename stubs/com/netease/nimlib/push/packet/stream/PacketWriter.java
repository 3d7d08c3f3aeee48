// Stand-in for the NIM IM SDK's com.netease.nimlib.push.packet.stream.PacketWriter (missing from the checkout): writes
// a link packet's fields little-endian into a growing buffer.
package com.netease.nimlib.push.packet.stream;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PacketWriter {
    private ByteBuffer buffer = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);

    private void ensure(int n) {
        if (buffer.remaining() < n) {
            ByteBuffer bigger = ByteBuffer.allocate((buffer.capacity() + n) * 2).order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) buffer).flip();
            bigger.put(buffer);
            buffer = bigger;
        }
    }

    public void writeInt(int v) {
        ensure(4);
        buffer.putInt(v);
    }

    public void writeShort(short v) {
        ensure(2);
        buffer.putShort(v);
    }

    public void writeByte(byte v) {
        ensure(1);
        buffer.put(v);
    }

    /** The bytes written so far, ready to be read. */
    public ByteBuffer getBuffer() {
        ByteBuffer out = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) out).flip();
        return out;
    }
}
