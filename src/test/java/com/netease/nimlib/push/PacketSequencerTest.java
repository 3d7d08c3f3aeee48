/*
 * Exercises the process-wide PacketSequencer. The first test expects consecutive seqs, an ack of b
 * to report false while a is still pending, and true once a is acked. A resync opened by startSync
 * is closed by acking the seq of a 4/4 packet, which also covers the plain seq allocated just
 * before it. The second test checks that isAckPacket depends on FeatureState, and that for a 4/1
 * header the header wrapped in the body decides.
 */
package com.netease.nimlib.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.netease.nimlib.feature.FeatureState;
import com.netease.nimlib.ipc.packet.PacketSequencer;
import com.netease.nimlib.push.packet.PushHeader;
import com.netease.nimlib.push.packet.marshal.Pack;
import com.netease.nimlib.push.packet.marshal.Unpack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** N01: link sequence numbers acknowledged in order, a resync clearing what it covers, and which packets are ACKs. */
@RunWith(RobolectricTestRunner.class)
public class PacketSequencerTest {

    @Test
    public void seqsAreAcknowledgedInOrderAndAResyncClearsThem() {
        PacketSequencer sequencer = PacketSequencer.getInstance();
        PushHeader plain = new PushHeader((byte) 7, (byte) 1);
        int a = sequencer.allocSeq(plain);
        int b = sequencer.allocSeq(plain);
        assertEquals(a + 1, b);
        assertFalse(sequencer.acknowledge(b)); // a is still waiting
        assertTrue(sequencer.acknowledge(a));
        assertTrue(sequencer.acknowledge(b));

        sequencer.startSync();
        assertTrue(sequencer.isSyncFresh());
        // This plain seq is left unacknowledged on purpose, so that the sync seq allocated next
        // has an earlier seq to cover.
        sequencer.allocSeq(plain);
        int sync = sequencer.allocSeq(new PushHeader((byte) 4, (byte) 4));
        assertTrue(sequencer.acknowledge(sync)); // also clears the seq before it and ends the resync
        assertFalse(sequencer.isSyncFresh());
        assertTrue(sequencer.acknowledge(sequencer.allocSeq(plain)));
    }

    @Test
    public void ackPacketsOnlyWhileTheFeatureIsOn() {
        PushHeader resync = new PushHeader((byte) 4, (byte) 4);
        assertFalse(PacketSequencer.isAckPacket(resync, null));
        // The feature flag is process-wide state, so finally turns it off again and other tests
        // keep seeing it disabled.
        FeatureState.getInstance().setEnabled(true);
        try {
            assertTrue(PacketSequencer.isAckPacket(resync, null));
            // Here the outer 4/1 header alone does not decide: the test expects a wrapped 8/3
            // header to count as an ACK and a wrapped 8/1 header not to.
            assertTrue(PacketSequencer.isAckPacket(new PushHeader((byte) 4, (byte) 1), wrapped((byte) 8, (byte) 3)));
            assertFalse(PacketSequencer.isAckPacket(new PushHeader((byte) 4, (byte) 1), wrapped((byte) 8, (byte) 1)));
        } finally {
            FeatureState.getInstance().setEnabled(false);
        }
    }

    /**
     * Writes a little-endian int 9 as a four-byte prefix and then the inner header. The flip sets
     * the limit to the four bytes written; without it the buffer would have nothing remaining.
     */
    private static Unpack wrapped(byte type, byte subType) {
        Pack pack = new Pack();
        pack.putBuffer((ByteBuffer) ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(9).flip());
        pack.putMarshallable(new PushHeader(type, subType));
        return new Unpack(pack.getBuffer());
    }
}
