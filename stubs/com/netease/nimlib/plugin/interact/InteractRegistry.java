// Stand-in for the NIM SDK's com.netease.nimlib.plugin.interact.InteractRegistry (missing from the checkout): the plugins
// (vendor push, ...) by their interface, as InteractManager holds them: none is installed in this process.
package com.netease.nimlib.plugin.interact;

public class InteractRegistry {
    private static final InteractRegistry instance = new InteractRegistry();

    public static InteractRegistry getInstance() {
        return instance;
    }

    public Object getInteract(Class<?> type) {
        return InteractManager.getInstance().get(type);
    }

    public Object get(Class<?> type) {
        return getInteract(type);
    }
}
