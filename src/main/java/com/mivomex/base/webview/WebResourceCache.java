/*
 * Fetches web resources through one shared OkHttp client with a 100 MiB disk cache and wraps them
 * as WebResourceResponse objects for a WebView. getResponse first checks the URL and extension via
 * UrlUtils and returns null for anything it does not handle. Matching script URLs are answered
 * from a bundled asset instead of the network. Other requests get default headers when none are
 * passed and a cache lifetime picked by UrlUtils.isDefaultPage, then run synchronously on the
 * calling thread. The client is built lazily on first use.
 */
package com.mivomex.base.webview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.cymenia.ConfigStrings;
import com.mivomex.base.imagesave.ImageSaver;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.CacheControl;
import okhttp3.Cache;

public class WebResourceCache {
    private Context context;
    private OkHttpClient client;

    public WebResourceCache(Context context) {
        // Holding the application context keeps the singleton from pinning an Activity.
        this.context = context.getApplicationContext();
    }

    private static WebResourceCache instance;
    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static WebResourceCache getInstance(Context context) {
        if (instance == null) {
            synchronized (WebResourceCache.class) {
                if (instance == null)
                    instance = new WebResourceCache(context);
            }
        }
        return instance;
    }

    private void initClient() {
        if (client != null)
            return;
        File cacheDir = new File(ImageSaver.getCachePath(context), ConfigStrings.getString(""));
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        // 100L * 1024 * 1024 = 104,857,600 bytes of on-disk cache.
        builder.cache(new Cache(cacheDir, 100L * 1024 * 1024));
        client = builder.build();
    }

    public WebResourceResponse getResponse(String url) {
        return getResponse(url, null);
    }

    public WebResourceResponse getResponse(final String url, Map<String, String> headers) {
        final String ext = UrlUtils.getUrlExtension(url);
        if (!isInterceptable(url, ext))
            return null;

        // Matching scripts are served from the bundled assets
        if (ext.equals(ConfigStrings.getString("")) && url.contains(ConfigStrings.getString("")) && url.contains(ConfigStrings.getString(""))) {
            try {
                // If the asset cannot be opened, the exception is printed and the request falls
                // through to the network path below.
                return new WebResourceResponse(ConfigStrings.getString(""), ConfigStrings.getString(""), context.getAssets().open(ConfigStrings.getString("")));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (headers == null)
            headers = defaultHeaders();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        for (Map.Entry<String, String> entry : headers.entrySet())
            builder.addHeader(entry.getKey(), entry.getValue());
        // Default pages are cached for 30 * 60 = 1,800 seconds; everything else for 7 * 24 * 3600
        // = 604,800 seconds, one week.
        if (UrlUtils.isDefaultPage(ext)) {
            CacheControl.Builder cacheControlBuilder = new CacheControl.Builder();
            cacheControlBuilder.maxAge(30 * 60, TimeUnit.SECONDS);
            builder.cacheControl(cacheControlBuilder.build());
        } else {
            CacheControl.Builder cacheControlBuilder = new CacheControl.Builder();
            cacheControlBuilder.maxAge(7 * 24 * 3600, TimeUnit.SECONDS);
            builder.cacheControl(cacheControlBuilder.build());
        }
        Request request = builder.build();

        initClient();
        String mime = "";
        Response response = null;
        try {
            response = client.newCall(request).execute();
            response.cacheResponse();
            mime = MimeUtils.getMimeType(ext);
            // The MIME type comes from the URL extension, not from the server's Content-Type
            // header; the body stream is handed to the WebView to read.
            WebResourceResponse wResponse = new WebResourceResponse(mime, null, response.body().byteStream());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    String reason = response.message();
                    if (TextUtils.isEmpty(reason))
                        reason = ConfigStrings.getString("");
                    wResponse.setStatusCodeAndReasonPhrase(response.code(), reason);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the platform rejects the status code or reason phrase, the method returns
                    // null, the same result as for URLs it does not intercept.
                    return null;
                }

                Map<String, List<String>> headMap = response.headers().toMultimap();
                // The WebResourceResponse API takes one value per header, so multi-valued headers
                // are joined first.
                headers = flattenHeaders(headMap);
                wResponse.setResponseHeaders(headers);
            }
            return wResponse;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True only when the URL is non-empty, starts with the configured prefix, has a non-empty
     * extension, and that extension passes UrlUtils.isBlockedHost.
     */
    private boolean isInterceptable(String url, String ext) {
        if (TextUtils.isEmpty(url))
            return false;
        if (!url.startsWith(ConfigStrings.getString("")))
            return false;
        if (TextUtils.isEmpty(ext))
            return false;
        if (!UrlUtils.isBlockedHost(ext))
            return false;

        return true;
    }

    private Map<String, String> defaultHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put(ConfigStrings.getString(""), ConfigStrings.getString(""));
        return headers;
    }

    // Joins each header's values into a single string
    private Map<String, String> flattenHeaders(Map<String, List<String>> headers) {

        StringBuilder sb = new StringBuilder();
        Map<String, String> flattened = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            List<String> values = entry.getValue();
            // One builder is reused for every header, so it is cleared before each entry.
            sb.delete(0, sb.length());
            if (values != null && values.size() > 0) {
                for (String s : values)
                    sb.append(s).append(ConfigStrings.getString(""));
            }
            // Drops the separator appended after the final value; a header with null or no values
            // maps to an empty string.
            if (sb.length() > 0)
                sb.deleteCharAt(sb.length() - 1);

            flattened.put(entry.getKey(), sb.toString());
        }
        return flattened;
    }
}
