/*
 * Holds the header of a push packet and writes or reads it through PacketWriter and PacketReader.
 * The wire order is sequence, type, subType, code and flags, followed by the window only when flag
 * bit 2 is set. Flag bit 1 is read by isCompressed and bit 2 by isEncrypted, and setWindow sets
 * bit 2 so the window is written. The token is kept in memory and copied, but write and read never
 * touch it.
 */
package com.netease.nimlib.push.packet;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.push.packet.marshal.PacketCodec;
import com.netease.nimlib.push.packet.stream.PacketReader;
import com.netease.nimlib.push.packet.stream.PacketWriter;

public class PushHeader implements PacketCodec {
    private short code;
    private byte flags;
    private String token;
    private byte type;
    private byte subType = 0;
    /**
     * Starts at 200, but is on the wire only while flag bit 2 is set.
     */
    private short window = 200;
    private int sequence = 0;

    public PushHeader() {
    }

    /**
     * Copies every field one by one; the token String reference is shared.
     */
    public PushHeader copy() {
        PushHeader pushHeader = new PushHeader();
        pushHeader.type = this.type;
        pushHeader.subType = this.subType;
        pushHeader.code = this.code;
        pushHeader.flags = this.flags;
        pushHeader.sequence = this.sequence;
        pushHeader.window = this.window;
        pushHeader.token = this.token;
        return pushHeader;
    }

    /**
     * Clearing flags also clears bit 2, so the window is not written again until setWindow is
     * called; type, subType, code and token are kept.
     */
    public void reset() {
        this.window = (short) 200;
        this.flags = (byte) 0;
        this.sequence = 0;
    }

    public boolean isCompressed() {
        // Bit 1 (value 1) marks compression and bit 2 (value 2) is tested by isEncrypted.
        return (this.flags & 1) != 0;
    }

    public boolean isEncrypted() {
        return (this.flags & 2) != 0;
    }

    public void setCompressed() {
        this.flags = (byte) (this.flags | 1);
    }

    public void setEncrypted() {
        this.flags = (byte) (this.flags | 2);
    }

    public void clearCompressed() {
        // -2 is binary 11111110, so only bit 1 is cleared.
        this.flags = (byte) (this.flags & (-2));
    }

    /**
     * The 5 bytes are type, subType, two for code and one for flags, not counting the 4-byte
     * sequence written first; with bit 2 set the result is 7.
     */
    public int getHeaderLength() {
        int extra;
        // The window field adds two bytes when flag 2 is set
        if (isEncrypted()) {
            extra = 2;
        } else {
            extra = 0;
        }
        return 5 + extra;
    }

    public byte getType() {
        return this.type;
    }

    public byte getSubType() {
        return this.subType;
    }

    public short getCode() {
        return this.code;
    }

    public short getWindow() {
        return this.window;
    }

    public byte getFlags() {
        return this.flags;
    }

    public int getSequence() {
        return this.sequence;
    }

    public String getToken() {
        return this.token;
    }

    public PushHeader(byte type, byte subType) {
        this.type = type;
        this.subType = subType;
    }

    public void setWindow(short window) {
        // Setting bit 2 here is what makes write emit the window.
        this.window = window;
        setEncrypted();
    }

    public void setCode(short code) {
        this.code = code;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override // com.netease.nimlib.push.packet.marshal.PacketCodec
    public void write(PacketWriter pw) {
        // The field order here must match read exactly, or later fields are read from the wrong
        // offsets.
        pw.writeInt(this.sequence);
        pw.writeByte(this.type);
        pw.writeByte(this.subType);
        pw.writeShort(this.code);
        pw.writeByte(this.flags);
        if (isEncrypted()) {
            pw.writeShort(this.window);
        }
    }

    @Override // com.netease.nimlib.push.packet.marshal.PacketCodec
    public void read(PacketReader pr) {
        this.sequence = pr.readInt();
        this.type = pr.readByte();
        this.subType = pr.readByte();
        this.code = pr.readShort();
        this.flags = pr.readByte();
        // The window is read only when the flags just read have bit 2 set; otherwise it keeps its
        // prior value, 200 by default.
        if (isEncrypted()) {
            this.window = pr.readShort();
        }
    }

    @Override
    public String toString() {
        return ConfigStrings.getString("") + ((int) this.type) + ConfigStrings.getString("") + ((int) this.subType) + ConfigStrings.getString("") + ((int) this.code) + ConfigStrings.getString("") + ((int) this.window) + ConfigStrings.getString("") + ((int) this.flags) + ConfigStrings.getString("") + getSequence() + ConfigStrings.getString("");
    }
}
