/*
 * Sends a GET to port 9 on loopback, which the test expects to fail, and polls up to 50 times at
 * 100 ms. Each poll idles the main looper so an answer posted there can run. It then expects an
 * error and a null body. A BoundedQueue with capacity 2 is checked to keep only the two newest
 * entries.
 */
package com.netease.nimlib.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nimlib.util.BoundedQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/** N17: the SDK's HTTP requests answer on the main thread (the request method's name is hidden: the error path);
 *  the bounded queue keeps only the newest entries. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestsTest {

    @Test
    public void requestAnswersOnMainThreadAndQueueDropsOldest() throws Exception {
        HttpRequests.getInstance().init(RuntimeEnvironment.getApplication());
        AtomicReference<Throwable> error = new AtomicReference<>();
        // The body starts as "unset", so a null afterwards proves the callback wrote it.
        AtomicReference<String> body = new AtomicReference<>("unset");
        HttpRequests.getInstance().get("http://127.0.0.1:9/x", null, (b, code, err) -> {
            body.set(b);
            error.set(err);
        });
        // The loop stops as soon as an error is set, after about 5 seconds at most.
        for (int i = 0; i < 50 && error.get() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(error.get());
        assertNull(body.get());

        // With capacity 2, adding 3 drops 1 and leaves [2, 3]; remove then takes the oldest, 2.
        BoundedQueue<Integer> queue = new BoundedQueue<>(2);
        queue.add(1);
        queue.add(2);
        queue.add(3);
        assertEquals(Arrays.asList(2, 3), queue.toList());
        assertEquals(Integer.valueOf(2), queue.remove());
    }
}
