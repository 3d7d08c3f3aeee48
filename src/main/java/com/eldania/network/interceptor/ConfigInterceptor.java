package com.eldania.network.interceptor;

import android.text.TextUtils;

import java.io.IOException;

import com.eldania.network.ApiConfig;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the device identity of the config with every request: uuid (host name), device id (auth token)
 * and channel (cache key).
 */
public class ConfigInterceptor implements Interceptor {

    private final ApiConfig config;

    public ConfigInterceptor(ApiConfig config) {
        this.config = config;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        addHeader(builder, "uuid", config.getHostName());
        addHeader(builder, "device-id", config.getAuthToken());
        addHeader(builder, "channel", config.getCacheKey());
        return chain.proceed(builder.build());
    }

    static void addHeader(Request.Builder builder, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.header(name, value);
        }
    }
}
