/*
 * Exercises three parts of the live player's proxy under Robolectric. The first is the resolver's
 * query-string lookup and its refusal of incomplete sources. The second is ByteUtils' in-place
 * reversal and XOR. The third is LogReporter's upload, which goes through the uploader handed to
 * PlayerSdk.init. The upload test installs a recording uploader and puts a null one back in
 * finally, so later tests find no leftover uploader.
 */
package com.netease.neliveplayer.proxy.hls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.netease.neliveplayer.NEMediaPlayerEngine;
import com.netease.neliveplayer.PlayerSdk;
import com.netease.neliveplayer.proxy.crypto.ByteUtils;
import com.netease.neliveplayer.proxy.log.LogReporter;
import com.netease.neliveplayer.util.log.Logger2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

// N20: the live player's stream-source resolver: query parameters, the parameter checks before any source is
// opened, the key-byte helpers the decrypted key goes through, and the player's log upload.
@RunWith(RobolectricTestRunner.class)
public class StreamSourceResolverTest {

    @Test
    public void resolverReadsParamsAndRefusesBadSources() {
        Context context = RuntimeEnvironment.getApplication();
        // Logger2 gets the app's cache directory and DEBUG level before the resolver is used.
        Logger2.init(context.getCacheDir().getPath(), android.util.Log.DEBUG);

        StreamSourceResolver resolver = new StreamSourceResolver();
        // queryString is set directly. getParam takes the key with its '=' and returns the text up
        // to the next '&' or the end, so "ts=" gives "7". A key that is absent gives null.
        resolver.queryString = "uid=42&token=abc&ts=7";
        assertEquals("42", resolver.getParam("uid="));
        assertEquals("abc", resolver.getParam("token="));
        assertEquals("7", resolver.getParam("ts="));
        assertNull(resolver.getParam("sign="));

        // without a player engine nothing is checked: parameter error (4)
        assertEquals(4, resolver.checkSource("http://127.0.0.1/live.flv", "head".getBytes()));
        // With an engine present, a null URL and null header bytes are each still refused with 4.
        StreamSourceResolver withEngine = new StreamSourceResolver(new NEMediaPlayerEngine());
        assertEquals(4, withEngine.checkSource(null, "head".getBytes()));
        assertEquals(4, withEngine.checkSource("/no/such/file.flv", null));
    }

    @Test
    public void keyBytesAreReversedAndXoredInPlace() {
        byte[] data = {1, 2, 3, 4, 5};
        // The range is inclusive of both ends, indices 1 to 3, so {1,2,3,4,5} becomes {1,4,3,2,5}.
        ByteUtils.reverse(data, 1, 3);
        assertArrayEquals(new byte[]{1, 4, 3, 2, 5}, data);
        // The key repeats along the data. Indices 0, 2 and 4 are XORed with 1 (1→0, 3→2, 5→4), and
        // indices 1 and 3 are XORed with 0.
        ByteUtils.xor(data, new byte[]{1, 0});
        assertArrayEquals(new byte[]{0, 4, 2, 2, 4}, data);
        // An empty key leaves the data unchanged instead of failing.
        ByteUtils.xor(data, new byte[0]);
        assertArrayEquals(new byte[]{0, 4, 2, 2, 4}, data);
    }

    @Test
    public void aLogUploadRunsOffTheMainThread() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The atomic reference and the latch carry the uploader's thread and its completion back
        // across threads.
        AtomicReference<Thread> uploader = new AtomicReference<>();
        CountDownLatch uploaded = new CountDownLatch(1);
        PlayerSdk.init(context, null, (url, fields, files) -> {
            uploader.set(Thread.currentThread());
            uploaded.countDown();
            return false;
        });
        try {
            // A missing log file and -1 still reach the uploader, as the latch below shows.
            new LogReporter(android.util.Log.DEBUG).upload(new JSONObject(), "/no/such.log", -1);
            // Idling the main looper first runs anything posted there, so the wait that follows
            // covers only work on other threads.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(uploaded.await(5, TimeUnit.SECONDS));
            assertNotSame("uploaded on the main thread", Looper.getMainLooper().getThread(), uploader.get());
        } finally {
            // Resets the uploader to null so that no later test calls this recorder.
            PlayerSdk.init(context, null, null);
        }
    }
}
