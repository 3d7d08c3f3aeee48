/*
 * Round-trips a PushHeader through PacketWriter and PacketReader, and checks SegmentMatcher. Each
 * written header takes four bytes more than getHeaderLength, with or without a window. Setting a
 * window also sets the encrypted flag, and clearCompressed together with reset turns both flags
 * off. The matcher returns the bytes that follow a received pattern within its kept segments, or
 * null when no kept segment matches.
 */
package com.netease.nimlib.push.net.trace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.netease.nimlib.push.packet.PushHeader;
import com.netease.nimlib.push.packet.stream.PacketReader;
import com.netease.nimlib.push.packet.stream.PacketWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

/** N01: a link packet's header written and read back; the tracer's match of a sent pattern in the received bytes. */
@RunWith(RobolectricTestRunner.class)
public class LinkPacketTest {

    @Test
    public void headerRoundTripsWithWindowOnlyWhenFlagged() {
        PushHeader header = new PushHeader((byte) 3, (byte) 7);
        header.setCode((short) 200);
        header.setSequence(42);
        PacketWriter plain = new PacketWriter();
        header.write(plain);
        // getHeaderLength grows when a window is set, so the same +4 check holds for both writes.
        assertEquals(header.getHeaderLength() + 4, plain.getBuffer().remaining()); // seq + 5 header bytes

        header.setWindow((short) 512); // a window marks the header encrypted and adds two bytes
        header.setCompressed();
        PacketWriter pw = new PacketWriter();
        header.write(pw);
        ByteBuffer bytes = pw.getBuffer();
        assertEquals(header.getHeaderLength() + 4, bytes.remaining());

        PushHeader read = new PushHeader();
        read.read(new PacketReader(bytes));
        assertEquals(42, read.getSequence());
        assertEquals(3, read.getType());
        assertEquals(7, read.getSubType());
        assertEquals(200, read.getCode());
        assertEquals(512, read.getWindow());
        assertTrue(read.isEncrypted() && read.isCompressed());

        read.clearCompressed();
        read.reset();
        assertFalse(read.isEncrypted() || read.isCompressed());
        assertEquals(200, read.getWindow());
    }

    @Test
    public void matcherGivesTheBytesAfterTheSentPattern() {
        SegmentMatcher matcher = new SegmentMatcher();
        // Each segment pairs its bytes with a length, and here each length equals the array's
        // size.
        matcher.add(new PacketSegment(new byte[]{9, 1, 2}, 3));
        matcher.add(new PacketSegment(new byte[]{3, 4, 5, 6}, 4));
        // The results fit a match of the received tail against the start of a segment. With length
        // 4 the tail 3,4 meets 3,4,5,6 and leaves 5,6; with length 3 the tail 3 meets it and
        // leaves 4,5,6.
        assertArrayEquals(new byte[]{5, 6}, matcher.extractAfterMatch(new byte[]{1, 2, 3, 4}, 4));
        assertArrayEquals(new byte[]{4, 5, 6}, matcher.extractAfterMatch(new byte[]{1, 2, 3, 4}, 3));

        matcher.add(new PacketSegment(new byte[]{7}, 1)); // only the last two reads are kept
        assertNull(matcher.extractAfterMatch(new byte[]{1, 2}, 2));
        // An empty received array with length 0 also gives null rather than an empty array.
        assertNull(matcher.extractAfterMatch(new byte[0], 0));
    }
}
