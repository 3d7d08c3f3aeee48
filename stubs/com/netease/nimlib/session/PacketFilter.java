// Stand-in for the NIM IM SDK's own com.netease.nimlib.session.PacketFilter (missing from the checkout): the gate of
// outgoing requests and arriving packets; here every request passes and nothing arriving is held back.
package com.netease.nimlib.session;

import com.netease.nimlib.session.request.TaskState;
import com.netease.nimlib.session.response.Response;

public class PacketFilter {
    private static final PacketFilter INSTANCE = new PacketFilter();

    public static PacketFilter getInstance() {
        return INSTANCE;
    }

    public void reset() {
    }

    public boolean filter(TaskState task) {
        return task != null;
    }

    public void onReceived(Response.Builder builder) {
    }
}
