// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.chatroom.model.ChatRoomIndependentCallback: in independent mode
// (no IM login) the app gives the room's link addresses itself.
package com.netease.nimlib.sdk.chatroom.model;

import java.util.List;

public interface ChatRoomIndependentCallback {
    List<String> getChatRoomLinkAddresses(String roomId, String account);
}
