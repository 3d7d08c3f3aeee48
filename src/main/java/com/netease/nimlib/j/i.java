/*
 * Caches one service object per API interface, created on first request and reused afterwards.
 */
package com.netease.nimlib.j;

import com.cymenia.ConfigStrings;

import java.util.HashMap;
import java.util.Map;

/**
 * service服务定位
 */
public final class i {
    private final Map<Class<?>, Object> a = new HashMap<>();

    public <T> T a(Class<T> apiClass) {
        // A non-interface class is rejected with IllegalArgumentException before any lookup.
        if (!apiClass.isInterface()) {
            throw new IllegalArgumentException(ConfigStrings.getString("") + apiClass);
        }
        synchronized (a) {
            Object service = a.get(apiClass);
            // A null from g.a is stored but reads as missing, so the next call asks g.a again.
            if (service == null) {
                service = g.a(apiClass);
                a.put(apiClass, service);
            }
            return (T) service;
        }
    }
}
