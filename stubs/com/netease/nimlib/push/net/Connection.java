// Stand-in for the NIM SDK's com.netease.nimlib.push.net.Connection (missing from the checkout): the IM link's framing.
// A packet is its length (little-endian int, of what follows), its header (PushHeader) and its body. NetEase's IM
// servers can't be had, so nothing is ever connected; the framing works on the bytes handed to it.
package com.netease.nimlib.push.net;

import com.netease.nimlib.push.packet.PushHeader;
import com.netease.nimlib.push.packet.stream.DecodeException;
import com.netease.nimlib.push.packet.stream.PacketReader;
import com.netease.nimlib.push.packet.stream.PacketWriter;
import com.netease.nimlib.session.receive.ReceivedPacket;
import com.netease.nimlib.session.task.TaskState;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Connection {
    private static final int MIN_PACKET = 9; // sequence, type, sub type, code, flags
    private boolean open = true;

    public Packet encode(TaskState.Frame frame) {
        PushHeader header = new PushHeader();
        header.setSequence(frame.id);
        return new Packet(header, frame.body == null ? new byte[0] : frame.body);
    }

    /** The next whole packet in the buffer, or null (the buffer left as it was) until all of it has arrived. */
    public ReceivedPacket.Frame decode(ByteBuffer in) throws DecodeException {
        if (in.remaining() < 4) {
            return null;
        }
        int start = in.position();
        int length = in.order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (length < MIN_PACKET) {
            throw new DecodeException("packet length " + length);
        }
        if (in.remaining() < length) {
            ((Buffer) in).position(start);
            return null;
        }
        ByteBuffer packet = in.slice().order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) packet).limit(length);
        ((Buffer) in).position(in.position() + length);
        try {
            PushHeader header = new PushHeader();
            header.read(new PacketReader(packet));
            byte[] body = new byte[packet.remaining()];
            packet.get(body);
            return new ReceivedPacket.Frame(header, body);
        } catch (BufferUnderflowException e) {
            throw new DecodeException("header longer than packet");
        }
    }

    public void disconnect() {
        open = false;
    }

    public boolean isOpen() {
        return open;
    }

    /** A packet ready to be written. */
    public static class Packet {
        private final PushHeader header;
        private final byte[] body;

        Packet(PushHeader header, byte[] body) {
            this.header = header;
            this.body = body;
        }

        public ByteBuffer toBuffer() {
            PacketWriter pw = new PacketWriter();
            header.write(pw);
            for (byte b : body) {
                pw.writeByte(b);
            }
            ByteBuffer content = pw.getBuffer();
            ByteBuffer out = ByteBuffer.allocate(4 + content.remaining()).order(ByteOrder.LITTLE_ENDIAN);
            out.putInt(content.remaining()).put(content);
            ((Buffer) out).flip();
            return out;
        }
    }
}
