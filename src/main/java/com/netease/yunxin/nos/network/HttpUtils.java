/*
 * Helpers for callers that drive an HttpURLConnection step by step: open it with a method, apply
 * the user agent, timeouts and SSL settings, add headers, then read the response into a string and
 * close the streams. configureConnection reads the request method, so openConnection3 must run
 * before it, and all setters must run before the connection connects, because HttpURLConnection
 * rejects them afterwards. Only the SSL setup catches its own errors; I/O failures reach the
 * caller.
 */
package com.netease.yunxin.nos.network;

import android.text.TextUtils;

import com.cymenia.ConfigStrings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

/**
 * Utility class for working with HttpURLConnection objects.
 */
public final class HttpUtils {

  /**
   * No network traffic happens yet; a malformed URL throws MalformedURLException and an
   * unsupported method throws ProtocolException, both IOExceptions.
   */
  public static HttpURLConnection openConnection3(String url, String method) throws IOException {
    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
    httpURLConnection.setRequestMethod(method);
    return httpURLConnection;
  }

  /**
   * Ignores null and prints, rather than propagates, a close failure.
   */
  public static void closeInput(InputStream inputStream) {
    if (inputStream == null) {
      return;
    }
    try {
      inputStream.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Timeouts are in milliseconds. Output and input are enabled only when the method matches the
   * configured name, and SSL configuration runs last.
   */
  public static void configureConnection(HttpURLConnection httpURLConnection, String ua, int connTimeout,
                                         int socketTimeout, String host) {
    httpURLConnection.setRequestProperty(ConfigStrings.getString(""), ua);
    httpURLConnection.setReadTimeout(socketTimeout);
    httpURLConnection.setConnectTimeout(connTimeout);
    httpURLConnection.setUseCaches(false);
    if (ConfigStrings.getString("").equals(httpURLConnection.getRequestMethod())) {
      httpURLConnection.setDoOutput(true);
      httpURLConnection.setDoInput(true);
    }

    configureSsl(httpURLConnection, host);
  }

  /**
   * Does nothing for plain HTTP connections. If building the SSL context fails, it returns before
   * setting a verifier, so the connection keeps its defaults.
   */
  private static void configureSsl(HttpURLConnection httpURLConnection, String host) {
    if (httpURLConnection instanceof HttpsURLConnection) {
      HttpsURLConnection httpsURLConnection = (HttpsURLConnection) httpURLConnection;

      try {
        SSLContext sslContext = SSLContext.getInstance(ConfigStrings.getString(""));
        sslContext.init(null, null, null);
        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
        httpsURLConnection.setSSLSocketFactory(sslSocketFactory);
      } catch (Exception e) {
        e.printStackTrace();
        return;
      }
      // With a given host, the certificate is checked against that host instead of the connected name
      httpsURLConnection.setHostnameVerifier(!TextUtils.isEmpty(host) ? new HostnameVerifier() {
        @Override
        public final boolean verify(String content, SSLSession sSLSession) {
          return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sSLSession);
        }
      } : new HostnameVerifier() {
        @Override
        public final boolean verify(String content, SSLSession sSLSession) {
          // With no host given, the connection's own hostname is checked.
          return HttpsURLConnection.getDefaultHostnameVerifier().verify(content, sSLSession);
        }
      });
    }
  }

  /**
   * Skips the header when the key or value is null or empty; addRequestProperty appends, so
   * repeating a key sends several values.
   */
  public static void addHeader(HttpURLConnection httpURLConnection, String key, String value) {
    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
      httpURLConnection.addRequestProperty(key, value);
    }
  }

  /**
   * Returns null for a null stream, unlike HttpRequester's "". Bytes are decoded with the
   * configured charset name, an unknown name throws UnsupportedEncodingException, and the input
   * stream is closed in all cases, so the caller gives it up.
   */
  public static String readStreamToString(InputStream inputStream) throws IOException {
    if (inputStream == null) {
      return null;
    }
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    try {
      byte[] buffer = new byte[1024];
      while (true) {
        int bufferLength = inputStream.read(buffer);
        if (bufferLength == -1) {
          break;
        }
        byteArrayOutputStream.write(buffer, 0, bufferLength);
      }
      return new String(byteArrayOutputStream.toByteArray(), ConfigStrings.getString(""));
    } finally {
      closeInput(inputStream);
      closeOutput(byteArrayOutputStream);
    }
  }

  /**
   * Prints, rather than propagates, an IOException raised by close.
   */
  public static void closeOutput(OutputStream outputStream) {
    try {
      outputStream.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

}
