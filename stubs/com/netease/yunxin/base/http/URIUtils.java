// Stand-in for the NetEase base SDK's URI helper (com.netease.yunxin.base.http.URIUtils): URL-encodes the value of
// each name=value pair of a query, keeping the separators.
package com.netease.yunxin.base.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class URIUtils {
    public static String encodeQuery(String query, String charset) throws UnsupportedEncodingException {
        String enc = charset == null || charset.isEmpty() ? "UTF-8" : charset;
        StringBuilder sb = new StringBuilder();
        for (String pair : query.split("&", -1)) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                sb.append(URLEncoder.encode(pair, enc));
            } else {
                sb.append(URLEncoder.encode(pair.substring(0, eq), enc)).append('=')
                        .append(URLEncoder.encode(pair.substring(eq + 1), enc));
            }
        }
        return sb.toString();
    }
}
