/*
 * Per-message callback that RoomMessageReceiveObserver invokes once for each received chat room
 * message.
 */
package com.raldalio.messagecenter.msgreceive.interfaces;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

/**
 * 直播间收到新消息（每条消息通知一次）
 */
public interface OnRoomMessageReceiveChangeListener {
    void onMessageReceiveChange(ChatRoomMessage message);
}
