// Stand-in for the NIM SDK's com.netease.nimlib.plugin.interact.InteractPluginManager (missing from the checkout): the
// plug-ins by interface; none is installed here.
package com.netease.nimlib.plugin.interact;

import java.util.HashMap;
import java.util.Map;

public class InteractPluginManager {
    private static final InteractPluginManager instance = new InteractPluginManager();
    private final Map<Class<?>, Object> plugins = new HashMap<>();

    public static InteractPluginManager getInstance() {
        return instance;
    }

    public synchronized Object getPlugin(Class<?> type) {
        return plugins.get(type);
    }
}
