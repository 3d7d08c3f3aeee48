/*
 * Asynchronous front end for HttpClient. init must be called once before use: it creates the task
 * executor and a Handler on the main looper. Until then, every request method returns without
 * running anything or calling back. Each request becomes a Runnable that calls HttpClient on an
 * executor thread, then posts the Response to the main thread, where the callback receives body,
 * status code and error.
 */
package com.netease.nimlib.net.http;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.concurrent.pool.TaskExecutor;
import com.netease.nimlib.m.util.HttpUtils;

import java.util.Map;

public class HttpRequests {

    private static HttpRequests sInstance = null;

    /**
     * Lazily created single instance; synchronized so concurrent first calls build only one.
     */
    public static synchronized HttpRequests getInstance() {
        if (sInstance == null) {
            sInstance = new HttpRequests();
        }
        return sInstance;
    }


    private TaskExecutor executor;

    private Handler handler;

    private boolean bInit = false;

    private HttpRequests() {
    }

    /**
     * The map is folded into the URL by buildUrlWithParams and is not sent as headers; null
     * headers and body are passed on.
     */
    public void get(String url, Map<String, String> headers, final ResponseCallback callback) {
        String fullUrl = HttpUtils.buildUrlWithParams(url, headers);
        request(fullUrl, null, null, false, callback);
    }


    public void post(String url, Map<String, String> headers, String jsonParam, final ResponseCallback callback) {
        request(url, headers, jsonParam, true, callback);
    }

    public void request(String url, Map<String, String> headers, final String jsonBody, final boolean isPost, final ResponseCallback callback) {

        // When init has not run, the request is dropped and the callback is never invoked.
        if (!bInit) {
            return;
        }
        Runnable task = new StringRequestTask(url, headers, jsonBody, callback, isPost);
        executor.execute(task);
    }

    /**
     * Sends raw bytes through HttpClient.postBody. Like request, it is a silent no-op before init.
     */
    public void postBytes(String url, Map<String, String> headers, byte[] requestBody, ResponseCallback callback) {
        if (!bInit) {
            return;
        }

        Runnable task = new ByteRequestTask(url, headers, requestBody, callback);
        executor.execute(task);
    }

    public void init(Context context) {
        // Repeated calls are ignored, so the executor and handler from the first call stay in use.
        if (bInit) {
            return;
        }
        executor = new TaskExecutor(
                ConfigStrings.getString(""),
                new TaskExecutor.Config(
                        1,
                        2,
                        30000,
                        true
                )
        );
        // Binding the handler to the main looper makes every callback run on the main thread.
        handler = new Handler(context.getMainLooper());
        bInit = true;
    }

    public interface ResponseCallback {
        void onResponse(String body, int httpCode, Throwable err);
    }


    /**
     * Background task for postBytes: performs the blocking post, then hands the result to the main
     * thread.
     */
    public class ByteRequestTask implements Runnable {

        private String    url;
        private Map<String, String> headers;
        private byte[]    body;
        private ResponseCallback callback;


        public ByteRequestTask(String url, Map<String, String> headers, byte[] body, ResponseCallback callback) {
            this.url      = url;
            this.headers  = headers;
            this.body     = body;
            this.callback = callback;
        }

        @Override
        public void run() {
            final HttpClient.Response<String> response = HttpClient.postBody(url, headers, body);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliverResponse(response);
                }
            });
        }

        /**
         * Runs on the main thread. It logs the status and body (a fixed text when body is null)
         * only when a callback exists.
         */
        private void deliverResponse(HttpClient.Response<String> response) {
            if (callback != null) {
                Log.i(ConfigStrings.getString("") + response.statusCode, response.body == null ? ConfigStrings.getString("") : response.body);
                callback.onResponse(response.body, response.statusCode, response.error);
            }
        }
    }

    /**
     * Background task for request: either a GET or a POST with a String body, chosen by isPost.
     */
    public class StringRequestTask implements Runnable {
        private String url;

        private Map<String, String> headers;

        private String body;

        private ResponseCallback callback;

        private boolean isPost;

        public StringRequestTask(String url, Map<String, String> headers, String paramBody, ResponseCallback callback, boolean isPost) {
            this.url = url;
            this.headers = headers;
            this.body = paramBody;
            this.callback = callback;
            this.isPost = isPost;
        }

        @Override
        public void run() {
            // HttpClient does not throw, so a Response always reaches the handler.
            final HttpClient.Response<String> response = isPost ? HttpClient.post(url, headers, body) : HttpClient.get(url, headers);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A null callback is allowed; the response is then discarded.
                    if (callback != null) {
                        callback.onResponse(response.body, response.statusCode, response.error);
                    }
                }
            });
        }
    }
}
