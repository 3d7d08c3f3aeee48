/*
 * Checks when RemoteCache goes back to its config URL by counting requests at a local HttpServer
 * that answers every request with 304 and no body. The cached file is written in the layout the
 * cache reads: a version code, a string, then a map. A new RemoteCache is built for each case and
 * checks the cache asynchronously, so the test waits by polling the request counter and the file's
 * modification time.
 */
package com.netease.nrtc.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.nrtc.config.resolve.ConfigParser;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

// N18: the device config cache kept from a config URL is fetched again only when it is older than its max age or was
// written by another engine version; an unchanged answer (304) renews the kept copy. A local server stands in for
// the config host.
@RunWith(RobolectricTestRunner.class)
public class RemoteCacheTest {
    private static final long MAX_AGE = 60_000L;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    private String url;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and the URL is built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // A length of -1 sends no response body, as a 304 requires.
            exchange.sendResponseHeaders(304, -1);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void cachedConfigIsRefetchedOnlyWhenExpiredOrFromAnotherVersion() throws Exception {
        File dir = tmp.newFolder("cache");
        PrioritizedItem item = new PrioritizedItem("remote", 2, new ConfigParser((key, value) -> value));
        File data = new File(dir, "remote");

        // A fresh file carrying the current version code is within max age, so no request should
        // go out; the 300 ms sleep gives any stray fetch time to show up.
        write(data, IRtcEngine.versionCode());
        new RemoteCache(url, dir.getPath(), MAX_AGE, item);
        Thread.sleep(300);
        assertEquals(0, requests.get());

        // Backdating by twice MAX_AGE, 120 seconds, makes the copy stale: one request goes out,
        // and the 304 renews the file's modification time.
        long old = System.currentTimeMillis() - 2 * MAX_AGE;
        data.setLastModified(old);
        new RemoteCache(url, dir.getPath(), MAX_AGE, item);
        waitFor(1);
        assertTrue(waitUntilRenewed(data, old));

        // A current timestamp with a different version code also forces a fetch, taking the count
        // to 2.
        write(data, IRtcEngine.versionCode() + 1);
        new RemoteCache(url, dir.getPath(), MAX_AGE, item);
        waitFor(2);
    }

    private static void write(File file, int versionCode) throws Exception {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeInt(versionCode);
            out.writeUTF("");
            out.writeObject(new HashMap<String, Object>());
        }
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, then asserts the exact count, so an
     * extra request fails the test as well.
     */
    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 100 && requests.get() < count; i++) {
            Thread.sleep(50);
        }
        assertEquals(count, requests.get());
    }

    private static boolean waitUntilRenewed(File file, long old) throws InterruptedException {
        for (int i = 0; i < 100 && file.lastModified() <= old; i++) {
            Thread.sleep(50);
        }
        return file.lastModified() > old;
    }
}
