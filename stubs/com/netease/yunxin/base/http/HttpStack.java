// Stand-in for the NetEase base SDK's HTTP helper (com.netease.yunxin.base.http.HttpStack): a plain POST.
package com.netease.yunxin.base.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpStack {
    public static final class HttpStackResponse {
        public int code;
        public String result;
    }

    // Null when the request can't be made (no address, no connection).
    public static HttpStackResponse doPost(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            HttpStackResponse response = new HttpStackResponse();
            response.code = conn.getResponseCode();
            InputStream in = response.code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                in.close();
            }
            response.result = out.toString("UTF-8");
            return response;
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
