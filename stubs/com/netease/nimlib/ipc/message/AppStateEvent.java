// Stand-in for the NIM IM SDK's com.netease.nimlib.ipc.message.AppStateEvent (missing from the checkout): the app
// coming to the foreground (true) or leaving it, as told to the IM link process.
package com.netease.nimlib.ipc.message;

public class AppStateEvent {
    public final boolean foreground;

    public AppStateEvent(boolean foreground) {
        this.foreground = foreground;
    }
}
