/*
 * Receives batches of chat room messages from NIM and passes each message, one at a time, to every
 * listener registered through the add and remove methods.
 */
package com.raldalio.messagecenter.msgreceive;

import com.raldalio.messagecenter.msgreceive.interfaces.OnRoomMessageReceiveChangeListener;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间消息：逐条转给登记的监听者
 */
public class RoomMessageReceiveObserver implements Observer<List<ChatRoomMessage>> {
    private final List<OnRoomMessageReceiveChangeListener> mListeners = new ArrayList<>();

    public void addOnMessageReceiveChangeListener(OnRoomMessageReceiveChangeListener listener) {
        mListeners.add(listener);
    }

    public void removeOnMessageReceiveChangeListener(OnRoomMessageReceiveChangeListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onEvent(List<ChatRoomMessage> messages) {
        if (messages == null) {
            return;
        }
        for (ChatRoomMessage message : messages) {
            // Loops over a copy, so a listener that adds or removes listeners during its call does
            // not disturb the loop. With two messages and three listeners, this makes six calls,
            // grouped message by message.
            for (OnRoomMessageReceiveChangeListener listener : new ArrayList<>(mListeners)) {
                listener.onMessageReceiveChange(message);
            }
        }
    }
}
