// Stand-in for the NIM IM SDK's own com.netease.nimlib.plugin.interact.b (missing from the checkout): the plug-ins
// by interface. In this process the in-process SDK (session.impl.ObserverHub) installs the one that keeps the
// sticky events.
package com.netease.nimlib.plugin.interact;

import java.util.HashMap;
import java.util.Map;

public class b {
    private static final b instance = new b();
    private final Map<Class<?>, Object> plugins = new HashMap<>();

    public static b a() {
        return instance;
    }

    public synchronized Object a(Class<?> type) {
        return plugins.get(type);
    }

    public synchronized void put(Class<?> type, Object plugin) {
        plugins.put(type, plugin);
    }
}
