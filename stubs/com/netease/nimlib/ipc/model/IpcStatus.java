// Stand-in for the NIM SDK's com.netease.nimlib.ipc.model.IpcStatus (missing from the checkout): a switch state that
// the UI process hands to the push process (for the reconnect manager: the app went to the background).
package com.netease.nimlib.ipc.model;

public class IpcStatus {
    private final boolean enabled;

    public IpcStatus(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
