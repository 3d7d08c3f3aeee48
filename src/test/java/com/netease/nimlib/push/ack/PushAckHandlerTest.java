/*
 * Feeds PushAckHandler a pushed packet laid out as an 8-byte little-endian time, then a 7/2 header
 * with sequence 99 and code 200, then two trailing bytes. The handler is expected to read back the
 * time and the sequence. It should return a buffer that starts with the same header, with the code
 * rewritten from the status on the a_2 given to setHeader, followed by the trailing bytes
 * unchanged.
 */
package com.netease.nimlib.push.ack;

import static org.junit.Assert.assertEquals;

import com.netease.nimlib.push.packet.PushHeader;
import com.netease.nimlib.push.packet.a_2;
import com.netease.nimlib.push.packet.marshal.Pack;
import com.netease.nimlib.push.packet.marshal.Unpack;
import com.netease.nimlib.push.packet.stream.PacketReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** N01: a server push is acknowledged with its own header, its code set by the delivery state, the rest kept. */
@RunWith(RobolectricTestRunner.class)
public class PushAckHandlerTest {

    /**
     * After putLong the position is 8 and nothing remains, so flip is what makes the 8 time bytes
     * readable by putBuffer.
     */
    private static Unpack push(long time) {
        PushHeader pushed = new PushHeader((byte) 7, (byte) 2);
        pushed.setSequence(99);
        pushed.setCode((short) 200);
        ByteBuffer prefix = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(time);
        prefix.flip();
        Pack pack = new Pack();
        pack.putBuffer(prefix);
        pack.putMarshallable(pushed);
        pack.putBuffer(ByteBuffer.wrap(new byte[]{5, 6}));
        return new Unpack(pack.getBuffer());
    }

    /**
     * Reading the header advances the returned buffer, so rest[0] holds only what follows it: for
     * the push built here, the bytes 5 and 6.
     */
    private static PushHeader ack(byte status, Unpack in, ByteBuffer[] rest) throws Exception {
        PushAckHandler handler = new PushAckHandler();
        a_2 header = new a_2(4, 1);
        header.setStatus(status);
        handler.setHeader(header);
        Unpack out = handler.process(in);
        assertEquals(1234L, handler.getTimestamp());
        assertEquals(99, handler.getPacket().getSequence());
        PushHeader acked = new PushHeader();
        acked.read(new PacketReader(out.getBuffer()));
        rest[0] = out.getBuffer();
        return acked;
    }

    @Test
    public void ackCarriesThePushedHeaderWithItsDeliveryCode() throws Exception {
        ByteBuffer[] rest = new ByteBuffer[1];
        // With status 2 the code becomes 0, and the body after the header comes back whole: two
        // bytes, the first of them 5.
        PushHeader delivered = ack((byte) 2, push(1234L), rest);
        assertEquals(7, delivered.getType());
        assertEquals(2, delivered.getSubType());
        assertEquals(0, delivered.getCode());
        assertEquals(2, rest[0].remaining());
        assertEquals(5, rest[0].get());

        assertEquals(1, ack((byte) 0, push(1234L), rest).getCode()); // any other state: code 1
    }
}
