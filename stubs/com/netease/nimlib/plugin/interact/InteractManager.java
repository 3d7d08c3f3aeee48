// Stand-in for the NIM IM SDK's own com.netease.nimlib.plugin.interact.InteractManager (missing from the checkout):
// the plugins' interfaces; no plugin (vendor push) is installed in this process.
package com.netease.nimlib.plugin.interact;

public class InteractManager {
    private static final InteractManager INSTANCE = new InteractManager();

    public static InteractManager getInstance() {
        return INSTANCE;
    }

    public Object get(Class<?> type) {
        return null;
    }
}
