package com.netease.nimlib.m.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.nimlib.m.b.c.f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** N11: the link's NIO pieces: the frame decoder joins partial reads; the selector loop runs posted tasks. */
@RunWith(RobolectricTestRunner.class)
public class EventLoopTest {

    /** Decodes 4-byte numbers, waiting for more bytes when fewer are there. */
    static class IntDecoder extends com.netease.nimlib.m.b.b.a {
        @Override
        protected void b(ByteBuffer in, List<Object> out) {
            if (in.remaining() >= 4) {
                out.add(in.getInt());
            }
        }
    }

    @Test
    public void decoderJoinsPartialReadsAndLoopRunsTasks() throws Exception {
        List<Object> decoded = new ArrayList<>();
        IntDecoder decoder = new IntDecoder();
        decoder.setNext(new com.netease.nimlib.m.b.c.a() {
            @Override
            public void a(Object msg) {
                decoded.add(msg);
            }
        });
        ByteBuffer first = ByteBuffer.allocate(6);
        first.putInt(7).put((byte) 0).put((byte) 0);
        decoder.a(first);
        assertEquals(List.of(7), decoded); // the last two bytes wait for the rest of their frame

        ByteBuffer second = ByteBuffer.allocate(2);
        second.put((byte) 0).put((byte) 9);
        decoder.a(second);
        assertEquals(List.of(7, 9), decoded);

        f loop = new f();
        CountDownLatch ran = new CountDownLatch(1);
        Thread[] on = new Thread[1];
        loop.execute(() -> {
            on[0] = Thread.currentThread();
            ran.countDown();
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertTrue(on[0] != Thread.currentThread());
    }
}
