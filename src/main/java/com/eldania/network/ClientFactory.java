/*
 * Creates a Retrofit client backed by OkHttp for a given ApiConfig. It installs the socket factory
 * from SslHelper when one can be made, adds standard hostname checks, the config's timeouts, two
 * request interceptors and optional body logging. It then chooses the base url from a key or from
 * the config. ServiceManager calls it for its default client and once per distinct key.
 */
package com.eldania.network;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import com.eldania.network.interceptor.ConfigInterceptor;
import com.eldania.network.interceptor.RequestInterceptor;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ClientFactory {
    public static Retrofit createClient(ApiConfig config) {

        // An empty key makes the two-argument version take the base url from the config.
        return createClient(config, "");

    }

    public static Retrofit createClient(ApiConfig config, String key) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A null result, meaning certificate setup failed, leaves OkHttp with its default trust
        // settings.
        SSLSocketFactory sslSocketFactory = SslHelper.createSslSocketFactory(config.getContext());
        if (sslSocketFactory != null) {
            builder.sslSocketFactory(sslSocketFactory);
        }
        builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });

        builder.writeTimeout(config.getWriteTimeout(), config.getWriteTimeUnit());
        builder.readTimeout(config.getReadTimeout(), config.getReadTimeUnit());
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Interceptors run in the order added, so ConfigInterceptor sees each request before
        // RequestInterceptor, and logging, added last, sees the request after both.
        builder.addInterceptor(new ConfigInterceptor(config));
        builder.addInterceptor(new RequestInterceptor(config));
        if (config.isLoggingEnabled()) {
            builder.addInterceptor(logging);
        }

        builder.retryOnConnectionFailure(true);
        OkHttpClient client = builder.build();
        Retrofit.Builder retBuilder = new Retrofit.Builder();
        retBuilder.client(client);
        retBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retBuilder.addConverterFactory(GsonConverterFactory.create());
        // A non-empty key is used as base url instead of the configured one
        if (!TextUtils.isEmpty(key)) {
            retBuilder.baseUrl(key);
        } else if (!TextUtils.isEmpty(config.getBaseUrl())) {
            retBuilder.baseUrl(config.getBaseUrl());
        }

        Retrofit retroFit = retBuilder.build();
        return retroFit;
    }
}
