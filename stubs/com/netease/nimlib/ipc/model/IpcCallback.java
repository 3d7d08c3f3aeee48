// Stand-in for the NIM SDK's com.netease.nimlib.ipc.model.IpcCallback (missing from the checkout): the UI process's handle
// as the push process holds it: whether that process is alive, and its app state.
package com.netease.nimlib.ipc.model;

import com.netease.nimlib.ipc.event.AppStateEvent;

public class IpcCallback extends AppStateEvent {
    private volatile boolean alive = true;

    public IpcCallback(boolean background) {
        super(background);
    }

    public boolean isAlive() {
        return alive;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }
}
