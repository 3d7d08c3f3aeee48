/*
 * Sends one HTTP request for each sendRequest call. createConnection opens and configures the
 * connection and writes the optional body, gzip-compressed when the headers ask for it.
 * sendRequest then reads the status, Last-Modified and body text into an HttpResponse. Any
 * exception along the way is printed and gives a null result, so callers must check for null.
 * HTTPS connections get a freshly built SSL socket factory and the platform default hostname
 * check.
 */
package com.netease.yunxin.nos.network;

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
import javax.net.ssl.SSLSocketFactory;

/**
 * 封装了HttpURLConnection的使用
 */
public final class HttpRequester {

  private static String charsetName = ConfigStrings.getString("");
  private static String contentType = ConfigStrings.getString("");
  private static String userAgent = ConfigStrings.getString("");
  private static String contentEncodingHeader = ConfigStrings.getString("");

  /**
   * The method name comes from configuration, and the connection is always disconnected. For
   * status 400 or above, getInputStream throws, so error responses return null rather than an
   * HttpResponse carrying that status.
   */
  public static HttpResponse sendRequest(String url, Map<String, String> map, byte[] body) {
    HttpURLConnection httpURLConnection = null;

    HttpResponse httpResponse = null;
    try {
      httpURLConnection = createConnection(new URL(url), ConfigStrings.getString(""), map, body);
      // getResponseCode sends the request if it has not gone yet; any body has already been
      // written in createConnection.
      int status = httpURLConnection.getResponseCode();
      // getLastModified returns 0 when the response has no Last-Modified header.
      long lastModified = httpURLConnection.getLastModified();

      String content = readToString(httpURLConnection.getInputStream());
      httpResponse = new HttpResponse();
      httpResponse.statusCode = status;
      httpResponse.body = content;
      httpResponse.lastModified = lastModified;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (httpURLConnection != null) {
        httpURLConnection.disconnect();
      }
    }

    return httpResponse;
  }

  /**
   * Plain result holder whose fields sendRequest fills only after the whole body was read.
   */
  public static final class HttpResponse {
    public int statusCode;
    public long lastModified;
    public String body;

    @Override
    public final String toString() {
      return ConfigStrings.getString("") + statusCode + ConfigStrings.getString("") +
          this.body;
    }
  }

  /**
   * A null stream gives "". Bytes are collected until read returns -1 and decoded with the
   * platform default charset by ByteArrayOutputStream.toString, and the stream is closed quietly
   * afterwards.
   */
  private static String readToString(InputStream inputStream) throws IOException {
    if (inputStream == null) {
      return "";
    }
    BufferedInputStream bufferedInputStream = null;
    try {
      bufferedInputStream = new BufferedInputStream(inputStream);
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

      byte[] buf = new byte[1024];
      int len;

      while ((len = bufferedInputStream.read(buf)) >= 0) {
        byteArrayOutputStream.write(buf, 0, len);
      }

      return byteArrayOutputStream.toString();
    } finally {
      CommonUtils.closeQuietly(bufferedInputStream);
    }
  }

  /**
   * 使用URL创建HTTP连接，并写请求的内容body
   */
  private static HttpURLConnection createConnection(URL url, String method, Map<String, String> headers, byte[] body)
      throws IOException {
    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
    // Copies the process-wide follow-redirects default onto this single connection.
    httpURLConnection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
    httpURLConnection.setRequestMethod(method);
    // Connect and read timeouts are both 10000 ms.
    httpURLConnection.setConnectTimeout(10000);
    httpURLConnection.setReadTimeout(10000);
    httpURLConnection.setUseCaches(false);
    httpURLConnection.setDoInput(true);
    if (httpURLConnection instanceof HttpsURLConnection) {
      HttpsURLConnection httpsURLConnection = (HttpsURLConnection) httpURLConnection;
      try {
        SSLContext sslContext = SSLContext.getInstance(ConfigStrings.getString(""));
        // Null arguments make the context use the default key managers, trust managers and source
        // of randomness.
        sslContext.init(null, null, null);
        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
        httpsURLConnection.setSSLSocketFactory(sslSocketFactory);
        // Delegates to verifyHostname; if any SSL step above throws, the error is printed and the
        // connection keeps its existing factory and verifier.
        httpsURLConnection.setHostnameVerifier((hostname, session) -> verifyHostname(hostname, session));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (headers != null) {
      for (Map.Entry<String, String> next : headers.entrySet()) {
        httpURLConnection.setRequestProperty(next.getKey(), next.getValue());
      }
    }

    // A body is written only when it is non-null and non-empty, so requests without one never open
    // the output stream.
    if (!CommonUtils.isEmpty(body)) {
      httpURLConnection.setDoOutput(true);
      OutputStream outputStream = httpURLConnection.getOutputStream();
      // Compression applies only when the header stored under contentEncodingHeader equals a
      // configured value, so the header map decides the body encoding.
      if (headers != null && ConfigStrings.getString("").equals(headers.get(contentEncodingHeader))) {
        outputStream = new GZIPOutputStream(new BufferedOutputStream(outputStream));
      }
      outputStream.write(body);
      outputStream.flush();
      // Closing the GZIPOutputStream finishes the compressed stream and writes its trailer, which
      // flush alone does not do, and it must happen before the response is read.
      CommonUtils.closeQuietly(outputStream);
    }

    return httpURLConnection;
  }

  /**
   * Passes the connected hostname and session to the platform default verifier.
   */
  private static boolean verifyHostname(String content, SSLSession sSLSession) {
    return HttpsURLConnection.getDefaultHostnameVerifier().verify(content, sSLSession);
  }

}
