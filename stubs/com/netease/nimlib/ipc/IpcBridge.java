// Stand-in for the NIM SDK's com.netease.nimlib.ipc.IpcBridge (missing from the checkout): the queue of events that the
// push process keeps for the UI process. Both run in this process: nothing waits in it.
package com.netease.nimlib.ipc;

public class IpcBridge {
    /** Drops what was kept for a UI process that is logged out. */
    public static void clear() {
    }

    /** Hands over what was kept. */
    public static void flush() {
    }
}
