// Stand-in for the NIM SDK's com.netease.nimlib.push.packet.marshal.Pack (missing from the checkout): builds a link
// packet's body from parts and raw bytes.
package com.netease.nimlib.push.packet.marshal;

import com.netease.nimlib.push.packet.stream.PacketWriter;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Pack {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void putMarshallable(PacketCodec part) {
        PacketWriter pw = new PacketWriter();
        part.write(pw);
        putBuffer(pw.getBuffer());
    }

    /** Appends the buffer's remaining bytes (the buffer itself is left as it was). */
    public void putBuffer(ByteBuffer buffer) {
        ByteBuffer copy = buffer.duplicate();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        out.write(bytes, 0, bytes.length);
    }

    public ByteBuffer getBuffer() {
        return ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
    }
}
