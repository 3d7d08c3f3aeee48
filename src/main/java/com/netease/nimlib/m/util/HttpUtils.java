/*
 * Helpers that build and drive HttpURLConnection requests: appending query parameters to a URL,
 * opening a connection with a method, setting a header, timeouts and caching, choosing
 * fixed-length or chunked streaming, adding headers, writing a body and reading a response as
 * text. Callers open with openConnection2 and set properties, headers and the streaming mode
 * before the connection connects, because HttpURLConnection rejects such changes afterwards.
 * writeBody and readString then carry the data. Output setup applies only when the request method
 * equals a method name read from ConfigStrings.
 */
package com.netease.nimlib.m.util;

import android.text.TextUtils;

import com.cymenia.ConfigStrings;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpUtils {

    public static String buildUrlWithParams(String downloadUrl, Map<String, String> params) {
        String urlWithParams = downloadUrl;
        // Null or empty params return the URL as given, with no separator added.
        if (params == null || params.isEmpty()) {
            return urlWithParams;
        }
        try {
            StringBuilder buffer = new StringBuilder(downloadUrl);
            buffer.append(ConfigStrings.getString(""));
            // Parameters follow the map's iteration order, so a HashMap gives no fixed order.
            for (Map.Entry<String, String> param : params.entrySet()) {
                // 参数直接拼接，不进行转义
                buffer.append(param.getKey()).append(ConfigStrings.getString("")).append(param.getValue()).append(ConfigStrings.getString(""));
            }
            urlWithParams =  buffer.toString();
            // remove trailing separator
            urlWithParams = urlWithParams.substring(0,urlWithParams.length()-1);
        }catch (Throwable t){
            t.printStackTrace();
        }
        return urlWithParams;
    }

    public static void closeStream(InputStream is) {
        if (is == null) {
            return;
        }
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean isHttps(HttpURLConnection connection) {
        return connection != null && connection instanceof HttpsURLConnection;
    }

    public static HttpURLConnection openConnection2(String url, String httpMethod) throws IOException {
        URL tempURL = new URL(url);
        // openConnection does not connect yet, so headers and timeouts can still be set;
        // setRequestMethod throws ProtocolException for a method it does not support.
        HttpURLConnection connection = (HttpURLConnection) tempURL.openConnection();
        connection.setRequestMethod(httpMethod);
        return connection;
    }

    public static void configureConnection(HttpURLConnection connection, String headerValue, int connectTimeout, int readTimeout, String userAgent) {
        connection.setRequestProperty(ConfigStrings.getString(""), headerValue);
        // Both timeouts are in milliseconds, and 0 means wait without limit.
        connection.setReadTimeout(readTimeout);
        connection.setConnectTimeout(connectTimeout);
        connection.setUseCaches(false);
        String expectedMethod = ConfigStrings.getString("");
        // Output is enabled only for the method named in ConfigStrings; on any other connection
        // getOutputStream in writeBody throws ProtocolException.
        if (expectedMethod.equals(connection.getRequestMethod())) {
            connection.setDoOutput(true);
            connection.setDoInput(true);
        }

    }

    public static void setStreamingLength(HttpURLConnection connection, int streamingLength) {
        String expectedMethod = ConfigStrings.getString("");
        if (expectedMethod.equals(connection.getRequestMethod())) {
            // A length of zero or less selects chunked mode with the connection's default chunk
            // size; a positive length fixes Content-Length, so exactly that many body bytes must
            // be written.
            if (streamingLength <= 0) {
                connection.setChunkedStreamingMode(0);
            } else {
                connection.setFixedLengthStreamingMode(streamingLength);
            }
        }
    }

    public static void addHeader(HttpURLConnection connection, String key, String value) {
        // Entries with an empty key or value are skipped without any error.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        // addRequestProperty keeps earlier values for the same key, whereas setRequestProperty
        // replaces them.
        connection.addRequestProperty(key, value);
    }

    public static void addHeaders(HttpURLConnection connection, Map<String, String> headers) {
        if (headers == null || headers.isEmpty()) {
            return;
        }
        for (String key : headers.keySet()) {
            String value = headers.get(key);
            addHeader(connection, key, value);
        }
    }

    public static void writeBody(HttpURLConnection connection, byte[] content) throws IOException {
        // getOutputStream connects the request if it is not yet connected, so all headers and the
        // streaming mode must already be set.
        OutputStream output = connection.getOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(output);
        try {
            dataOutputStream.write(content);
            output.flush();
        } finally {
            // Closing the wrapper also closes the connection's output stream, which ends the
            // request body before the response is read.
            closeOutput(dataOutputStream);
        }
    }

    public static String readString(InputStream stream) throws IOException {
        if (stream == null) {
            return null;
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            // All bytes are gathered before decoding, so a multibyte character split between two
            // 1024-byte reads still decodes; the whole body is held in memory.
            byte[] buffer = new byte[1024];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            // The charset name comes from ConfigStrings; an unsupported name throws
            // UnsupportedEncodingException, which is an IOException.
            return new String(outputStream.toByteArray(), ConfigStrings.getString(""));
        } finally {
            // The caller's stream is closed here even on failure, so it cannot be read again.
            closeStream(stream);
            closeOutput(outputStream);
        }
    }

    public static void closeOutput(OutputStream os) {
        if (os == null) {
            return;
        }
        try {
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
