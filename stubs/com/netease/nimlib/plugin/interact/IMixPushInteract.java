// Stand-in for the NIM IM SDK's own com.netease.nimlib.plugin.interact.IMixPushInteract (missing from the checkout):
// the vendor-push plugin, which takes over notifications while it is enabled.
package com.netease.nimlib.plugin.interact;

public interface IMixPushInteract {
    boolean isEnabled();

    /** The vendor push token and type sent with the login. */
    String getPushInfo();

    /** The vendor-push part of a login answer. */
    void onMixPush(com.netease.nimlib.ipc.packet.IpcMessage message);

    /** The post-login sync has answered. */
    void onSync();
}
