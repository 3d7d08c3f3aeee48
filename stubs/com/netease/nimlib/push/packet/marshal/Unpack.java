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

    public int getInt() {
        return buffer.getInt();
    }

    public long getLong() {
        return buffer.getLong();
    }

    public boolean getBoolean() {
        return buffer.get() != 0;
    }

    /** A text: its UTF-8 length as an unsigned short, then its bytes. */
    public String getString() {
        byte[] bytes = new byte[buffer.getShort() & 0xFFFF];
        buffer.get(bytes);
        return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** A property map: its field count, then each field's int key and text value. */
    public void unmarshal(Property property) {
        for (int i = getInt(); i > 0; i--) {
            property.put(getInt(), getString());
        }
    }

    /** A text -> number map: its size, then each text key and long value. */
    public void unmarshal(StringLongMap map) {
        for (int i = getInt(); i > 0; i--) {
            map.map.put(getString(), getLong());
        }
    }
}
