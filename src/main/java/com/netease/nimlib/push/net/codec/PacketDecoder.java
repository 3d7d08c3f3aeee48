/*
 * Turns incoming bytes into frames by handing the buffer to the Connection one frame at a time,
 * and adds each valid frame to the pipeline's result list. An invalid frame or a DecodeException
 * stops decoding: the buffer is cleared, the ConnectionManager is reset and the dispatcher is told
 * the type, subtype and message. Closing this decoder also disconnects the connection it was built
 * with.
 */
package com.netease.nimlib.push.net.codec;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.NimClient;
import com.netease.nimlib.log.sdk.core.Logger2;
import com.netease.nimlib.push.net.Connection;
import com.netease.nimlib.push.net.trace.PacketTracer;
import com.netease.nimlib.push.packet.stream.DecodeException;
import com.netease.nimlib.session.receive.ReceivedPacket;
import com.netease.nimlib.transport.pipeline.codec.MessageDecoder;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public class PacketDecoder extends MessageDecoder {
    private Connection connection;

    public PacketDecoder(Connection connection) {
        this.connection = connection;
    }

    @Override // com.netease.nimlib.transport.pipeline.codec.MessageDecoder
    public void onClose() {
        super.onClose();
        // Closing the pipeline stage also drops the connection this decoder shares with its
        // PacketEncoder.
        this.connection.disconnect();
    }

    @Override // com.netease.nimlib.transport.pipeline.codec.MessageDecoder
    protected void decode(ByteBuffer buffer, List<Object> resultCollector) throws Exception {
        // Multi-byte fields read by Connection.decode are taken least-significant byte first.
        ByteBuffer littleEndian = buffer.order(ByteOrder.LITTLE_ENDIAN);
        // Loops while bytes remain, so one call can yield several frames; a null frame means no
        // whole frame could be read, and returning leaves the rest for a later call.
        while (littleEndian.remaining() > 0) {
            try {
                ReceivedPacket.Frame frame = this.connection.decode(littleEndian);
                if (frame != null) {
                    // The tracer is checked for every decoded frame, valid or not, before validity
                    // is tested.
                    PacketTracer.getInstance().verifyReply();
                    if (frame.isValid()) {
                        resultCollector.add(frame);
                    } else {
                        Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString(""));
                        // A frame with no header is reported as type 0 and subtype 0.
                        int type = frame.header == null ? 0 : frame.header.getType();
                        int subType = frame.header == null ? 0 : frame.header.getSubType();
                        handleDecodeError(littleEndian, type, subType, ConfigStrings.getString(""));
                        return;
                    }
                } else {
                    return;
                }
            } catch (DecodeException e) {
                e.printStackTrace();
                handleDecodeError(littleEndian, 0, 0, e.getMessage());
                return;
            }
        }
    }

    private void handleDecodeError(ByteBuffer buf, int bizType, int cmd, String msg) {
        Logger2.warn(ConfigStrings.getString(""), ConfigStrings.getString(""));
        ((Buffer) buf).clear();
        ConnectionManager.getInstance().reset();
        NimClient.getDispatcher().onDecodeError(bizType, cmd, msg);
    }
}
