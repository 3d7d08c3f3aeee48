package com.netease.neliveplayer.proxy.hls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.netease.neliveplayer.NEMediaPlayerEngine;
import com.netease.neliveplayer.proxy.crypto.ByteUtils;
import com.netease.neliveplayer.util.log.Logger2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// N20: the live player's stream-source resolver: query parameters, the parameter checks before any source is
// opened, and the key-byte helpers the decrypted key goes through.
@RunWith(RobolectricTestRunner.class)
public class StreamSourceResolverTest {

    @Test
    public void resolverReadsParamsAndRefusesBadSources() {
        Context context = RuntimeEnvironment.getApplication();
        Logger2.init(context.getCacheDir().getPath(), android.util.Log.DEBUG);

        StreamSourceResolver resolver = new StreamSourceResolver();
        resolver.queryString = "uid=42&token=abc&ts=7";
        assertEquals("42", resolver.getParam("uid="));
        assertEquals("abc", resolver.getParam("token="));
        assertEquals("7", resolver.getParam("ts="));
        assertNull(resolver.getParam("sign="));

        // without a player engine nothing is checked: parameter error (4)
        assertEquals(4, resolver.checkSource("http://127.0.0.1/live.flv", "head".getBytes()));
        StreamSourceResolver withEngine = new StreamSourceResolver(new NEMediaPlayerEngine());
        assertEquals(4, withEngine.checkSource(null, "head".getBytes()));
        assertEquals(4, withEngine.checkSource("/no/such/file.flv", null));
    }

    @Test
    public void keyBytesAreReversedAndXoredInPlace() {
        byte[] data = {1, 2, 3, 4, 5};
        ByteUtils.reverse(data, 1, 3);
        assertArrayEquals(new byte[]{1, 4, 3, 2, 5}, data);
        ByteUtils.xor(data, new byte[]{1, 0});
        assertArrayEquals(new byte[]{0, 4, 2, 2, 4}, data);
        ByteUtils.xor(data, new byte[0]);
        assertArrayEquals(new byte[]{0, 4, 2, 2, 4}, data);
    }
}
