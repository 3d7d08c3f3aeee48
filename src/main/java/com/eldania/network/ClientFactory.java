package com.eldania.network;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import com.eldania.network.interceptor.ConfigInterceptor;
import com.eldania.network.interceptor.RequestInterceptor;

import mmmmmmfmmffmf.mfffmffmfff.mffmfmf.mmmmmmfmmffmf_2;
import mmmmmmfmmffmf.mmmfmfffffmfm;

import mmmmmmfmmfmff.mfmffmmfmmf;

public class ClientFactory {
    public static mmmfmfffffmfm createClient(ApiConfig config) {

        return createClient(config, "");

    }

    public static mmmfmfffffmfm createClient(ApiConfig config, String key) {
        mfmffmmfmmf.mffmfmfmfffff_2 builder = new mfmffmmfmmf.mffmfmfmfffff_2();
        builder.mffmfmf(SslHelper.createSslSocketFactory(config.getContext()));
        builder.mffmfmf(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });

        builder.mffmfmf(config.getWriteTimeout(), config.getWriteTimeUnit());
        builder.mffmfmfmfffff(config.getReadTimeout(), config.getReadTimeUnit());
        mmmmmmfmmfmff.mmfffmmmffmff.mffmfmf_2 logging = new mmmmmmfmmfmff.mmfffmmmffmff.mffmfmf_2();
        logging.mffmfmf(mmmmmmfmmfmff.mmfffmmmffmff.mffmfmf_2.mffmfmf_3.BODY);
        builder.mffmfmf(new ConfigInterceptor(config));
        builder.mffmfmf(new RequestInterceptor(config));
        if (config.isLoggingEnabled()) {
            builder.mffmfmf(logging);
        }

        builder.mffmfmf(true);
        mfmffmmfmmf client = builder.mffmfmf();
        mmmfmfffffmfm.mffmfmfmfffff_2 retBuilder = new mmmfmfffffmfm.mffmfmfmfffff_2();
        retBuilder.mffmfmf(client);
        retBuilder.mffmfmf(mmmmmmfmmffmf.mmmmfffmmffm.mffmfmf.mffmfmf_2.mffmfmf());
        retBuilder.mffmfmf(mmmmmmfmmffmf_2.mffmfmf());
        // A non-empty key is used as base url instead of the configured one
        if (!TextUtils.isEmpty(key)) {
            retBuilder.mffmfmf(key);
        } else if (!TextUtils.isEmpty(config.getBaseUrl())) {
            retBuilder.mffmfmf(config.getBaseUrl());
        }

        mmmfmfffffmfm retroFit = retBuilder.mffmfmf();
        return retroFit;
    }
}
