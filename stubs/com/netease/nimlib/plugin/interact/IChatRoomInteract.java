// Stand-in for the NIM SDK's com.netease.nimlib.plugin.interact.IChatRoomInteract (missing from the checkout): what
// the upload manager asks the chat-room plug-in (independent rooms, their requests).
package com.netease.nimlib.plugin.interact;

public interface IChatRoomInteract {
    boolean independent(String keyInfo);

    void sendRequest(String keyInfo, Object request);

    String getRoomIdByAppKey(String appKey);
}
