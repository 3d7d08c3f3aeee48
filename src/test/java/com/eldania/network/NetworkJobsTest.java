package com.eldania.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.eldania.network.exception.CommException;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

    public interface PingApi {
        /**
         * The leading slash makes Retrofit resolve this path against the host root, ignoring any
         * path part of the base URL.
         */
        @GET("/v1/ping")
        Call<ResponseBody> ping();
    }

    private HttpServer first;
    private HttpServer second;
    /**
     * Written by the servers' handler threads and read by the test thread, hence a concurrent map.
     * Names are stored lower-cased, and later requests overwrite earlier values.
     */
    private final Map<String, String> seen = new ConcurrentHashMap<>();

    @Before
    public void startServers() throws IOException {
        first = server("first");
        second = server("second");
    }

    @After
    public void stopServers() {
        first.stop(0);
        second.stop(0);
    }

    private HttpServer server(String name) throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default. The
        // chosen port is read back in url().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // HttpServer may change header-name case, so names are lower-cased for lookup. Only
            // the first value of each header is kept.
            exchange.getRequestHeaders().forEach((key, values) -> seen.put(key.toLowerCase(), values.get(0)));
            byte[] body = name.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static String url(HttpServer server) {
        // Retrofit requires a base URL to end with "/", so the trailing slash is needed here.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** J034: a service built for the base URL sends the auth and device headers; updateSettings switches the URL. */
    @Test
    public void serviceSendsHeadersAndSwitchesBaseUrl() throws IOException {
        ServiceManager.init(new ApiConfig.Builder(RuntimeEnvironment.getApplication()).setBaseUrl(url(first)).build());
        ServiceManager manager = ServiceManager.getInstance();
        // The setter names do not match the headers one to one. The test expects the signing key
        // as "token", the user agent as "authorization", the host name as "uuid", the auth token
        // as "device-id" and the cache key as "channel".
        manager.setSigningKey("tok-1");
        manager.setUserAgent("auth-1");
        manager.setHostName("uuid-1");
        manager.setAuthToken("dev-1");
        manager.setCacheKey("official");

        assertEquals("first", manager.getService(PingApi.class).ping().execute().body().string());
        assertEquals("tok-1", seen.get("token"));
        assertEquals("auth-1", seen.get("authorization"));
        assertEquals("uuid-1", seen.get("uuid"));
        assertEquals("dev-1", seen.get("device-id"));
        assertEquals("official", seen.get("channel"));

        manager.updateSettings(url(second), "");
        // After updateSettings the default service reaches the second server. A keyed service
        // built for the first URL still reaches the first, so services pinned to a URL do not
        // follow the default.
        assertEquals("second", manager.getDefaultService(PingApi.class).ping().execute().body().string());
        assertEquals("first", manager.getKeyedService(PingApi.class, url(first)).ping().execute().body().string());
    }

    /** J034: a server that can't be reached is reported as a CommException, which starts the domain fallback. */
    @Test
    public void unreachableServerIsCommException() throws IOException {
        String closed = url(first);
        // The port is closed before init, so the call fails to connect, and the test expects that
        // failure as CommException. The catch starts a new first server so the @After method has a
        // running server to stop.
        first.stop(0);
        ServiceManager.init(new ApiConfig.Builder(RuntimeEnvironment.getApplication()).setBaseUrl(closed).build());
        try {
            ServiceManager.getInstance().getService(PingApi.class).ping().execute();
            fail();
        } catch (CommException expected) {
            first = server("first");
        }
    }

    /** J035: a certificate that can't be read gives no socket factory, and clients are still built. */
    @Test
    public void unreadableCertificateFallsBackToDefaultTrust() {
        // With an unreadable certificate no socket factory is made, but createClient still builds
        // a client and keeps the base URL unchanged.
        assertNull(SslHelper.createSslSocketFactory(RuntimeEnvironment.getApplication()));
        assertEquals("https://example.org/", ClientFactory.createClient(
                new ApiConfig.Builder(RuntimeEnvironment.getApplication()).setBaseUrl("https://example.org/").build())
                .baseUrl().toString());
        assertEquals("ca.pem", SslHelper.decodeBase64("Y2EucGVt"));
        assertNull(SslHelper.decodeBase64(""));
    }

    /** A config without a base URL is refused. */
    @Test
    public void configNeedsBaseUrl() {
        try {
            // build() without setBaseUrl must throw IllegalArgumentException; any other outcome
            // reaches fail().
            new ApiConfig.Builder(RuntimeEnvironment.getApplication()).build();
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(true);
        }
    }
}
