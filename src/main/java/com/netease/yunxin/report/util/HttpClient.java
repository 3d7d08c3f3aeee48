/*
 * Sends one HTTP request with 10-second connect and read timeouts and returns status,
 * Last-Modified and body. request() opens the connection through openConnection. That method
 * applies the redirect setting, TLS context, hostname check and headers, then writes the optional
 * body, gzip-compressed when a chosen header has a configured value. request() then reads the
 * whole response stream. Any exception is printed and gives a null result, and the connection is
 * disconnected in every case.
 */
package com.netease.yunxin.report.util;

import com.cymenia.ConfigStrings;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public final class HttpClient {

    private static String contentType = ConfigStrings.decode("");
    private static String userAgent = ConfigStrings.decode("");
    private static String charset = ConfigStrings.decode("");
    /**
     * This is the header name whose value in the caller's headers decides whether openConnection
     * gzips the body.
     */
    private static String encodingHeaderKey = ConfigStrings.decode("");

    public static final class HttpResponse {
        public int statusCode;
        public long lastModified;
        public String body;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(ConfigStrings.decode(""));
            sb.append(statusCode).append(ConfigStrings.decode("")).append(body);
            return sb.toString();
        }
    }

    /**
     * Returns null on any exception. Because HttpURLConnection.getInputStream throws for statuses
     * of 400 and above, error responses also come back as null rather than as a response carrying
     * their code.
     */
    public static HttpResponse request(final String urlStr, final Map<String, String> headers, final byte[] body) {
        HttpResponse response = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = openConnection(url, ConfigStrings.decode(""), headers, body);

            int statusCode = conn.getResponseCode();
            // This is 0 when the server sends no Last-Modified header.
            long lastModified = conn.getLastModified();
            String responseBody = readStream(conn.getInputStream());
            response = new HttpResponse();
            response.statusCode = statusCode;
            response.body = responseBody;
            response.lastModified = lastModified;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

    /**
     * Copies the stream in 1 KB reads until read returns -1. For example, 2500 bytes arrive as
     * 1024, 1024 and 452. The bytes are decoded with the platform default charset, and a null
     * stream gives "".
     */
    private static String readStream(InputStream inStream) throws IOException {
        if (inStream == null) {
            return "";
        }
        BufferedInputStream bin = null;
        try {
            bin = new BufferedInputStream(inStream);
            ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = bin.read(buffer)) >= 0) {
                outputBuffer.write(buffer, 0, len);
            }
            return outputBuffer.toString();
        } finally {
            IoUtils.closeQuietly(bin);
        }
    }

    private static HttpURLConnection openConnection(URL url, String method, Map<String, String> headers, byte[] body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Copies the JVM-wide follow-redirects setting onto this connection.
        final boolean keepRedirects = HttpURLConnection.getFollowRedirects();
        conn.setInstanceFollowRedirects(keepRedirects);
        conn.setRequestMethod(method);
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);

        // A null or zero-length body means no output stream is opened and nothing is sent.
        boolean isRequestBodyEmpty = body == null || body.length == 0;
        conn.setUseCaches(false);
        conn.setDoInput(true);
        if (conn instanceof HttpsURLConnection) {
            HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
            SSLContext context;
            try {
                // init(null, null, null) uses the default key managers, trust managers and random
                // source. If any step fails, the error is printed and the connection keeps its
                // default socket factory and verifier.
                context = SSLContext.getInstance(ConfigStrings.decode(""));
                context.init(null, null, null);
                httpsConn.setSSLSocketFactory(context.getSocketFactory());
                httpsConn.setHostnameVerifier((hostname, session) -> {
                    return verifyHostname(hostname, session);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Headers must be set before getOutputStream connects, since request properties cannot
        // change after that.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }

        if (!isRequestBodyEmpty) {
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            // Closing the gzip stream writes the gzip trailer and closes the underlying output.
            // flush alone would leave the body incomplete.
            if (headers != null && ConfigStrings.decode("").equals(headers.get(encodingHeaderKey))) {
                GZIPOutputStream gzipOut = new GZIPOutputStream(new BufferedOutputStream(out));
                gzipOut.write(body);
                gzipOut.flush();
                IoUtils.closeQuietly(gzipOut);
            } else {
                out.write(body);
                out.flush();
                IoUtils.closeQuietly(out);
            }
        }
        return conn;
    }
    
    /**
     * Delegates to the JVM-wide default hostname verifier.
     */
    private static boolean verifyHostname(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
