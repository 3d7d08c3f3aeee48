// Stand-in for the NIM IM SDK's com.netease.nimlib.session.request.sync.SyncRequest (missing from the checkout): asks
// the server to sync (or not) while the app is in the background.
package com.netease.nimlib.session.request.sync;

import com.netease.nimlib.session.request.TaskState;

public class SyncRequest extends TaskState {
    public static final int SERVICE_ID = 2;
    public static final int COMMAND_ID = 9;

    private final boolean enable;

    public SyncRequest(boolean enable) {
        super(SERVICE_ID, COMMAND_ID);
        this.enable = enable;
    }

    public boolean isEnabled() {
        return enable;
    }
}
