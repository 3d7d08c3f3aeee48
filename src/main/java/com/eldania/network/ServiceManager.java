/*
 * Single process-wide entry point: init(config) must run before getInstance(), which otherwise
 * throws. It lazily builds Retrofit clients through ClientFactory and caches the service proxies
 * they create. Unkeyed services share one default client and are cached by interface name. Keyed
 * services get a client per key and are cached by interface name plus key. The setters write
 * through to the shared ApiConfig, and updateSettings drops cached services and the default client
 * so the next lookup rebuilds them.
 */
package com.eldania.network;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.cymenia.ConfigStrings;
import retrofit2.Retrofit;

public class ServiceManager {

    private static ServiceManager instance;
    private ApiConfig config;
    private Retrofit client;
    /**
     * One Retrofit client per distinct key. updateSettings does not clear this map, so a key's
     * client is reused for as long as this instance lives.
     */
    private Map<String, Retrofit> clientCache;
    /**
     * Holds both kinds of proxy: unkeyed ones under the class name, keyed ones under class name
     * plus key, e.g. "a.Api" with key "k" is stored as "a.Apik".
     */
    private Map<String, Object> serviceCache;

    private ServiceManager(ApiConfig config) {
        this.config = config;
        serviceCache = new HashMap<>();
        clientCache = new HashMap<>();
    }

    public static void init(ApiConfig config) {
        if (config == null) {
            throw new IllegalArgumentException(ConfigStrings.getString(""));
        }
        // Calling init again replaces the instance, discarding all cached clients and services.
        instance = new ServiceManager(config);
    }

    public static ServiceManager getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException(ConfigStrings.getString(""));
        }
        return instance;
    }

    /**
     * Writes into the config object that existing clients' interceptors also hold, but timeouts
     * and base url of already built clients do not change.
     */
    public void setAuthToken(String authToken) {
        getConfig().setAuthToken(authToken);
    }

    public void setHostName(String hostName) {
        getConfig().setHostName(hostName);
    }

    @Deprecated
    public void setSigningKey(String key) {
        getConfig().setSigningKey(key);
    }

    public void setKeyStoreName(String keyStoreName) {
        getConfig().setKeyStoreName(keyStoreName);
    }

    private <S> S createClient(Class<S> clazz) {
            // The default client is built once and reused until updateSettings sets it back to
            // null.
            if (client == null) {
                client = ClientFactory.createClient(config);
            }
            return client.create(clazz);
    }

    /**
     * Generates the service using the cert asset of the config as key
     */
    public <S> S getDefaultService2(Class<S> clazz) {
        // A null or empty cert asset falls back to the unkeyed default service.
        return getKeyedService(clazz, getConfig().getCertAsset());
    }

    public ApiConfig getConfig() {
        return config;
    }

    public void setUserAgent(String userAgent) {
        getConfig().setUserAgent(userAgent);
    }


    public void setCacheKey(String cacheKey) {
        getConfig().setCacheKey(cacheKey);
    }

    public <S> S getService(Class<S> clazz) {
        // The unchecked cast holds because each class name is only ever stored with a proxy
        // created for that class.
        if (serviceCache.containsKey(clazz.getName())) {
            return (S) serviceCache.get(clazz.getName());
        } else {
            S service = createClient(clazz);
            serviceCache.put(clazz.getName(), service);
            return service;
        }
    }

    /**
     * Generates the service using the app id
     *
     * @param clazz
     * @param <S>
     */
    public <S> S getDefaultService(Class<S> clazz) {
        return getKeyedService(clazz, getConfig().getAppId());
    }

    /**
     * Generates the service using the specified key as base url,
     * or the default service when the key is empty
     *
     * @param clazz
     * @param key
     * @param <S>
     */
    public <S> S getKeyedService(Class<S> clazz, String key) {

        // null or "" skips keyed caching entirely and returns the unkeyed service.
        if (TextUtils.isEmpty(key)) {
            return getService(clazz);
        }
        String skey = clazz.getName() + key;

        if (serviceCache.containsKey(skey)) {
            return (S) serviceCache.get(skey);
        } else {
            S service = createKeyedService(clazz, key);
            serviceCache.put(skey, service);
            return service;
        }
    }

    private <S> S createKeyedService(Class<S> clazz, String key) {
        // get returns null for an unseen key, so the client is created once and stored for later
        // calls with that key.
        Retrofit keyedClient = clientCache.get(key);
        if (keyedClient == null) {
            keyedClient = ClientFactory.createClient(config, key);
            clientCache.put(key, keyedClient);
        }
        return keyedClient.create(clazz);
    }

    /**
     * Clearing the service cache and the default client makes the next getService build a new
     * client; keyed services are rebuilt too, but from clients cached per key.
     */
    public void updateSettings(String appId, String certAsset) {

        this.serviceCache.clear();
        this.client = null;
        getConfig().setAppId(appId);
        getConfig().setCertAsset(certAsset);


    }
}
