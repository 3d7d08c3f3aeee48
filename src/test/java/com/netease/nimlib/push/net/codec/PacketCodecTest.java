/*
 * Runs PacketEncoder and PacketDecoder over one Connection. The first test encodes a request task
 * and an IpcMessage and joins them into one stream. The decoder is first given that stream cut two
 * bytes short: it should return one frame and leave the partial second packet in the buffer until
 * the limit is restored. The second test expects no frames for a broken length, an EncodeException
 * naming the class of a plain String, and a connection that is no longer open after the decoder's
 * onClose.
 */
package com.netease.nimlib.push.net.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.netease.nimlib.ipc.model.IpcMessage;
import com.netease.nimlib.push.net.Connection;
import com.netease.nimlib.push.packet.pack.Packer;
import com.netease.nimlib.session.receive.ReceivedPacket;
import com.netease.nimlib.session.task.TaskState;
import com.netease.nimlib.transport.pipeline.codec.EncodeException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** N01: packets encoded with their header and decoded back, a packet split across reads, a broken length. */
@RunWith(RobolectricTestRunner.class)
public class PacketCodecTest {

    /**
     * Wraps an anonymous request whose packet body is just the text, with its serial set so it can
     * be matched against the decoded header's sequence. The returned TaskState is the codec's
     * class, not the session request of the same name.
     */
    private static TaskState task(int serial, final String text) {
        com.netease.nimlib.session.request.TaskState request = new com.netease.nimlib.session.request.TaskState(6, 2) {
            @Override
            public Packer toPacket() {
                Packer packer = new Packer();
                // The decode assertion shows that the Packer's string comes out as the text
                // followed by a newline.
                packer.put(text);
                return packer;
            }
        };
        request.getHeader().setSerial(serial);
        return new TaskState(request);
    }

    @Test
    public void packetsRoundTripWithTheirHeaderAcrossReads() throws Exception {
        Connection connection = new Connection();
        PacketEncoder encoder = new PacketEncoder(connection);
        PacketDecoder decoder = new PacketDecoder(connection);
        ByteBuffer first = encoder.write(task(42, "hello"));
        ByteBuffer second = encoder.write(new IpcMessage(7, new byte[]{1, 2, 3}));

        ByteBuffer stream = ByteBuffer.allocate(first.remaining() + second.remaining());
        // duplicate copies second without moving its position, so second.remaining() still gives
        // the full length for the check after the first read.
        stream.put(first).put(second.duplicate());
        stream.flip();
        stream.limit(stream.limit() - 2); // the second packet has not fully arrived yet
        List<Object> frames = decoder.read(stream);
        assertEquals(1, frames.size());
        ReceivedPacket.Frame frame = (ReceivedPacket.Frame) frames.get(0);
        assertEquals(42, frame.header.getSequence());
        assertArrayEquals("hello\n".getBytes(StandardCharsets.UTF_8), frame.body);
        // Only the decoded packet's bytes are consumed, so what remains equals the second packet's
        // length minus the two bytes held back.
        assertEquals(second.remaining() - 2, stream.remaining()); // kept for the next read

        stream.limit(stream.capacity());
        // With the limit restored, the decoder finds the whole second packet, and the IpcMessage's
        // 7 comes back as the header sequence.
        frame = (ReceivedPacket.Frame) decoder.read(stream).get(0);
        assertEquals(7, frame.header.getSequence());
        assertArrayEquals(new byte[]{1, 2, 3}, frame.body);
    }

    @Test
    public void brokenLengthDropsTheReadAndOtherObjectsAreRefused() throws Exception {
        Connection connection = new Connection();
        ByteBuffer broken = ByteBuffer.allocate(8);
        broken.put(new byte[]{3, 0, 0, 0, 9, 9, 9, 9}).flip(); // shorter than any header
        assertTrue(new PacketDecoder(connection).read(broken).isEmpty());
        assertEquals(0, broken.position()); // the read is thrown away

        try {
            new PacketEncoder(connection).write("text");
            fail();
        } catch (EncodeException expected) {
            // The message ends with the rejected object's class name, which for this input is
            // java.lang.String.
            assertTrue(expected.getMessage().endsWith("java.lang.String"));
        }
        new PacketDecoder(connection).onClose();
        assertFalse(connection.isOpen());
    }
}
