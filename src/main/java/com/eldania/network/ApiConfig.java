/*
 * Holds the settings used to build the HTTP client: timeouts, base and fallback urls, logging, app
 * id, cert asset, auth and signing values. A Builder collects them, and build() fills in default
 * timeouts and requires a base url. The resulting ApiConfig wraps that same builder rather than
 * copying it, so its getters read and its setters write the builder's fields. ClientFactory reads
 * the settings to configure OkHttp and Retrofit, and ServiceManager changes them at runtime
 * through the setters.
 */
package com.eldania.network;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import com.cymenia.ConfigStrings;

public class ApiConfig {

    /**
     * The built Builder is kept, not copied, so a setter called after build() changes what every
     * holder of this config, including interceptors given it by ClientFactory, reads afterwards.
     */
    private Builder builder;

    /**
     * Being public, this constructor accepts a builder that never went through validate(), so
     * timeouts can stay at 0 and the base url can be empty.
     */
    public ApiConfig(Builder builder) {
        this.builder = builder;
    }

    public String getCacheKey() {
        return builder.cacheKey;
    }

    public void setUserAgent(String userAgent) {
        this.builder.userAgent = userAgent;
    }

    public String getAuthToken() {
        return builder.authToken;
    }

    public void setHostName(String hostName) {
        this.builder.hostName = hostName;
    }

    public String getProxyHost() {
        return builder.proxyHost;
    }

    public TimeUnit getReadTimeUnit() {
        return builder.readTimeUnit;
    }

    public String getSigningKey() {
        return builder.signingKey;
    }

    public Context getContext() {
        return builder.context;
    }

    public String getUserAgent() {
        return builder.userAgent;
    }

    public String getHostName() {
        return builder.hostName;
    }

    public TimeUnit getWriteTimeUnit() {
        return builder.writeTimeUnit;
    }

    /**
     * After build(), a read timeout that was 0 or negative reads here as 20, with getReadTimeUnit
     * returning SECONDS.
     */
    public long getReadTimeout() {
        return builder.readTimeout;
    }

    public void setAuthToken(String authToken) {
        this.builder.authToken = authToken;
    }

    public String getCertAsset() {
        return builder.certAsset;
    }

    public void setCacheKey(String cacheKey) {
        this.builder.cacheKey = cacheKey;
    }

    public String getAppId() {
        return builder.appId;
    }

    public void setSigningKey(String key) {
        this.builder.signingKey = key;
    }

    public boolean isLoggingEnabled() {
        return builder.loggingEnabled;
    }

    public long getWriteTimeout() {
        return builder.writeTimeout;
    }

    public void setCertAsset(String certAsset) {
        this.builder.certAsset = certAsset;
    }

    public String getBaseUrl() {
        return builder.baseUrl;
    }

    public void setKeyStoreName(String keyStoreName) {

        this.builder.keyStoreName = keyStoreName;
    }

    public void setAppId(String appId) {
        this.builder.appId = appId;
    }

    public String getFallbackUrl() {
        return builder.fallbackUrl;
    }

    public static class Builder {

        private String authToken;
        private TimeUnit readTimeUnit;
        private Context context;
        private String proxyHost;
        private String certAsset;
        private String hostName;
        private long readTimeout;
        private String baseUrl;
        private String fallbackUrl;
        private TimeUnit writeTimeUnit;
        private String appId;
        private String userAgent;
        private boolean loggingEnabled;
        private long writeTimeout;
        private String cacheKey;
        private String keyStoreName;
        private String signingKey;
        /**
         * Only the application context is kept, so the config does not hold on to an Activity
         * passed in; a null context throws NullPointerException here.
         */
        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        /**
         * Enables logging of http requests and responses - usefull for debugging
         *
         * @param loggingEnabled
         */
        public Builder setLoggingEnabled(boolean loggingEnabled) {
            this.loggingEnabled = loggingEnabled;
            return this;
        }

        /**
         * Optional Sets the read timeout on the http client
         *
         * @param timeout
         * @param unit
         */
        public Builder setReadTimeout(long timeout, TimeUnit unit) {
            // The pair is replaced in validate() when the timeout is not positive, e.g. (0,
            // MILLISECONDS) becomes (20, SECONDS) and the unit given here is dropped.
            this.readTimeout = timeout;
            this.readTimeUnit = unit;
            return this;
        }

        public Builder setCertAsset(String assetName) {
            this.certAsset = assetName;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setSigningKey(String key) {
            this.signingKey = key;
            return this;
        }

        /**
         * Sets the base url for the service
         *@param baseUrl
         *
         * */
        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * Optional Sets the proxy host name if any
         *
         * @param host
         */
        public Builder setProxyHost(String host) {
            this.proxyHost = host;
            return this;
        }

        /**
         * Optional Sets the write timeout on the http client
         *
         * @param timeout
         * @param unit
         */
        public Builder setWriteTimeout(long timeout, TimeUnit unit) {
            // Treated like the read timeout: a value of 0 or below becomes 20 seconds at build
            // time.
            this.writeTimeout = timeout;
            this.writeTimeUnit = unit;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder setFallbackUrl(String fallbackUrl){
            this.fallbackUrl = fallbackUrl;
            return this;
        }

        /**
         * Applies defaults and checks the one required field. The two timeouts are handled
         * separately, so setting only the read timeout to 5 seconds leaves the write timeout at 20
         * seconds.
         */
        private void validate() {
            if (readTimeout <= 0) {
                readTimeout = 20;
                readTimeUnit = TimeUnit.SECONDS;
            }
            if (writeTimeout <= 0) {
                writeTimeout = 20;
                writeTimeUnit = TimeUnit.SECONDS;
            }
            // TextUtils.isEmpty is true for both null and "", so either throws
            // IllegalArgumentException and build() returns nothing.
            if (TextUtils.isEmpty(baseUrl)) {
                throw new IllegalArgumentException(ConfigStrings.getString(""));
            }

        }

        /**
         * Builds the api config object based on the passed properties
         */
        public ApiConfig build() {
            // validate() changes this builder in place before the config wraps it, so the defaults
            // it fills are what the config's getters report.
            validate();
            return new ApiConfig(this);
        }
    }
}
