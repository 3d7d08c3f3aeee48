/*
 * Blocking HTTP helpers that never throw: every outcome is reported in a Response. Each public
 * method opens a connection through a private helper and reads the status code. The body is read
 * only on HTTP 200. Any exception is stored in error, and the connection is disconnected in
 * finally. post and postBody run identical code; both send the request body encoded by
 * openConnectionWithBody.
 */
package com.netease.nimlib.net.http;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.m.util.HttpUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.json.JSONObject;

public class HttpClient {


    /**
     * Result holder. statusCode stays 0 when an exception occurred before a status was read. body
     * stays null for any status other than 200, and error stays null unless something was thrown.
     */
    public static class Response<T> {

        public int statusCode;    // 状态码

        public Throwable error;  // 异常/错误信息

        public T body;            // 返回结果

        public Response() {
            statusCode = 0;
            error = null;
            body = null;
        }
    }

    /**
     * A non-200 status leaves both body and error null, so callers must check statusCode to detect
     * HTTP failures.
     */
    public static Response<String> get(String url, Map<String, String> headers) {
        String data;
        Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString("") + url);
        Response<String> response = new Response<String>();

        HttpURLConnection conn = null;
        try {
            conn = openConnection(url, headers);

            // getResponseCode is what actually sends the request and waits for the reply, so
            // connect and read failures surface here.
            int statusCode = conn.getResponseCode();
            response.statusCode = statusCode;

            if (statusCode == HttpURLConnection.HTTP_OK) {
                data = HttpUtils.readString(conn.getInputStream());
                response.body = data;
                Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString("") + url);
            } else {
                Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString("") + statusCode + ConfigStrings.getString("") + url);
            }
        } catch (SSLException e) {
            e.printStackTrace();
            response.error = e;
            Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString("") + e.getMessage() + ConfigStrings.getString("") + url);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            response.error = e;
            Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString("") + e.getMessage() + ConfigStrings.getString("") + url);
        } catch (Throwable e) {
            e.printStackTrace();
            response.error = e;
            Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString("") + e.getMessage() + ConfigStrings.getString("") + url);
        } finally {
            // conn is still null if opening the connection failed, in which case there is nothing
            // to disconnect.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

    /**
     * Same flow as get, but the connection also carries requestBody, written before the status is
     * read.
     */
    public static <T> Response<String> postBody(String url, Map<String, String> headers, T requestBody) {
        String data;
        Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString("") + url);
        Response<String> response = new Response<String>();

        HttpURLConnection conn = null;
        try {
            conn = openConnectionWithBody(url, headers, requestBody);

            int statusCode = conn.getResponseCode();
            response.statusCode = statusCode;

            if (statusCode == HttpURLConnection.HTTP_OK) {
                data = HttpUtils.readString(conn.getInputStream());
                response.body = data;
                Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString("") + url);
            } else {
                Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString("") + statusCode + ConfigStrings.getString("") + url);
            }
        } catch (SSLException e) {
            e.printStackTrace();
            response.error = e;
            Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString("") + e.getMessage() + ConfigStrings.getString("") + url);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            response.error = e;
            Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString("") + e.getMessage() + ConfigStrings.getString("") + url);
        } catch (Throwable e) {
            e.printStackTrace();
            response.error = e;
            Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString("") + e.getMessage() + ConfigStrings.getString("") + url);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

    /**
     * Same code path as postBody, so the two behave identically.
     */
    public static <T> Response<String> post(String url, Map<String, String> headers, T requestBody) {
        String data;
        Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString("") + url);
        Response<String> response = new Response<String>();
        HttpURLConnection conn = null;
        try {
            conn = openConnectionWithBody(url, headers, requestBody);

            int statusCode = conn.getResponseCode();
            response.statusCode = statusCode;

            if (statusCode == HttpURLConnection.HTTP_OK) {
                data = HttpUtils.readString(conn.getInputStream());
                response.body = data;
                Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString("") + url);
            } else {
                Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString("") + statusCode + ConfigStrings.getString("") + url);
            }
        } catch (SSLException e) {
            e.printStackTrace();
            response.error = e;
            Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString("") + e.getMessage() + ConfigStrings.getString("") + url);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            response.error = e;
            Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString("") + e.getMessage() + ConfigStrings.getString("") + url);
        } catch (Throwable e) {
            e.printStackTrace();
            response.error = e;
            Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString("") + e.getMessage() + ConfigStrings.getString("") + url);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

    /**
     * Prepares a connection without a body: request method from ConfigStrings, then timeouts, then
     * headers.
     */
    private static HttpURLConnection openConnection(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = HttpUtils.openConnection2(url, ConfigStrings.getString(""));
        configureTimeouts(conn);
        applyHeaders(conn, headers);
        return conn;
    }

    /**
     * Headers, including the JSON header, are set before writeBody. Once the output stream is
     * opened the connection is established, and HttpURLConnection rejects further
     * setRequestProperty calls.
     */
    private static <T> HttpURLConnection openConnectionWithBody(String url, Map<String, String> headers, T requestBody) throws IOException {
        HttpURLConnection conn = HttpUtils.openConnection2(url, ConfigStrings.getString(""));
        configureTimeouts(conn);
        applyHeaders(conn, headers);
        applyJsonHeader(conn, requestBody);

        byte[] bodyBytes = null;
        // A String or JSONObject body is encoded to bytes and a byte[] body is sent as is. Any
        // other type leaves bodyBytes null when it is handed to writeBody.
        if (requestBody instanceof String) {
            // getBytes with a charset name can throw UnsupportedEncodingException, an IOException,
            // which the public methods' catch clause records.
            bodyBytes = ((String) requestBody).getBytes(ConfigStrings.getString(""));
        } else if (requestBody instanceof byte[]) {
            bodyBytes = (byte[]) requestBody;
        } else if (requestBody instanceof JSONObject) {
            String jsonStr = requestBody.toString();
            bodyBytes = jsonStr.getBytes(ConfigStrings.getString(""));
        }
        HttpUtils.writeBody(conn, bodyBytes);
        return conn;
    }

    private static void configureTimeouts(HttpURLConnection conn) {
        // Every request from this class uses the same two 30000 values and no extra argument.
        HttpUtils.configureConnection(conn, ConfigStrings.getString(""),
                30000, 30000, null);
    }

    private static void applyHeaders(HttpURLConnection conn, Map<String, String> headers) {
        // A fixed request property is set before the caller's headers are added.
        conn.setRequestProperty(ConfigStrings.getString(""), ConfigStrings.getString(""));
        HttpUtils.addHeaders(conn, headers);
    }

    private static <T> void applyJsonHeader(HttpURLConnection conn, T requestBody) {
        // Only JSONObject bodies get this extra header; a String body gets none, even if it holds
        // JSON.
        if (requestBody instanceof JSONObject) {
            conn.setRequestProperty(ConfigStrings.getString(""), ConfigStrings.getString(""));
        }
    }

}
