package com.eldania.network.interceptor;

import java.io.IOException;

import com.eldania.network.ApiConfig;
import com.eldania.network.exception.CommException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the login credentials of the config (signing key = access token, user agent = authorization) and
 * turns a failed connection into a CommException, which the error handler answers by switching domains.
 */
public class RequestInterceptor implements Interceptor {

    private final ApiConfig config;

    public RequestInterceptor(ApiConfig config) {
        this.config = config;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        ConfigInterceptor.addHeader(builder, "token", config.getSigningKey());
        ConfigInterceptor.addHeader(builder, "Authorization", config.getUserAgent());
        try {
            return chain.proceed(builder.build());
        } catch (IOException e) {
            throw new CommException(e);
        }
    }
}
