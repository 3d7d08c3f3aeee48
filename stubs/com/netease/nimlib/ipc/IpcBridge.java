// Stand-in for the NIM SDK's com.netease.nimlib.ipc.IpcBridge (missing from the checkout): the queue of events that the
// push process keeps for the UI process. Both run in this process: a message is kept until it is handed over (to the
// vendor-push plugin, if one is installed) or dropped.
package com.netease.nimlib.ipc;

import com.netease.nimlib.ipc.packet.IpcMessage;
import com.netease.nimlib.plugin.interact.IMixPushInteract;
import com.netease.nimlib.plugin.interact.InteractRegistry;

import java.util.ArrayList;
import java.util.List;

public class IpcBridge {
    private static final List<IpcMessage> pending = new ArrayList<>();

    /** Drops what was kept for a UI process that is logged out. */
    public static synchronized void clear() {
        pending.clear();
    }

    /** Hands over what was kept. */
    public static synchronized void flush() {
        IMixPushInteract plugin = (IMixPushInteract) InteractRegistry.getInstance().get(IMixPushInteract.class);
        for (IpcMessage message : pending) {
            if (plugin != null) {
                plugin.onMixPush(message);
            }
        }
        pending.clear();
    }

    public static synchronized void send(IpcMessage message) {
        pending.add(message);
    }
}
