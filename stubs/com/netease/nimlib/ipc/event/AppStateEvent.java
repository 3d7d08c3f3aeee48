// Stand-in for the NIM SDK's com.netease.nimlib.ipc.event.AppStateEvent (missing from the checkout): the UI process's
// state as the push process learns it: in the background (enabled) or not.
package com.netease.nimlib.ipc.event;

import com.netease.nimlib.ipc.model.IpcStatus;

public class AppStateEvent extends IpcStatus {
    public AppStateEvent(boolean background) {
        super(background);
    }

    public boolean isForeground() {
        return !isEnabled();
    }
}
